/*
 * Size row state; shortName is the label and isSelected picks the dark style.
 */
package product.ui

data class ProductSizeUiModel(
    val productId: String,
    val shortName: String,
    val isSelected: Boolean
)
