/*
 * A DesignerEvent carrying product, design and page ids, maxDpi, and three optional fields.
 */
package app.designer

data class NavigateToDesigner(
    val productId: String,
    val designId: String,
    val productPageId: String,
    val maxDpi: Int,
    val premiumProductId: String?,
    val offsetPrice: Float?,
    val currency: String?
) : DesignerEvent()
