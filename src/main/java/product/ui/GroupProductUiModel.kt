/*
 * Group row state; projectionUrl is loaded as its image, and isSelected sets its colors.
 */
package product.ui

data class GroupProductUiModel(
    val groupId: String,
    val name: String,
    val projectionUrl: String,
    val isSelected: Boolean
)
