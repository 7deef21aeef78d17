/*
 * Identifies a product variant by id, with optional type, bundle and border.
 */
package app.customproduct.model

data class CustomProductDetailsVariantInfoUiModel(
    val id: String,
    val type: String?,
    val bundle: Int?,
    val border: String?
)
