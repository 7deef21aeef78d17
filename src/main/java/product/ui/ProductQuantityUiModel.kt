/*
 * State of a quantity choice, with its unit price, currency and selection flag.
 */
package product.ui

data class ProductQuantityUiModel(
    val id: String,
    val name: String,
    val quantity: String,
    val unitPrice: Float,
    val currency: String,
    val isSelected: Boolean
)
