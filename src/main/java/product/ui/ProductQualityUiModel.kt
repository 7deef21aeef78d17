/*
 * Immutable state of a quality choice: id, short label and selection flag.
 */
package product.ui

data class ProductQualityUiModel(
    val id: String,
    val shortName: String,
    val isSelected: Boolean
)
