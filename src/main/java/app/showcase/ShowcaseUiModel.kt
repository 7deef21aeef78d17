/*
 * Holds the showcase screen state: the selected product's id, name and unit price, the quantity,
 * preview image, currency, product details, and the quality and quantity option lists.
 */
package app.showcase

import app.customproduct.model.CustomProductDetailsUiModel
import product.ui.ProductQualityUiModel
import product.ui.ProductQuantityUiModel

data class ShowcaseUiModel(
    val productId: String,
    val quantity: Int,
    val itemName: String,
    val imagePreviewUri: String,
    val unitPrice: Float,
    val currency: String,
    val product: CustomProductDetailsUiModel,
    val qualities: List<ProductQualityUiModel>,
    val quantities: List<ProductQuantityUiModel>
)
