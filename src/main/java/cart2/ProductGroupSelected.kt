/*
 * Product action carrying the id of the selected product group.
 */
package cart2

data class ProductGroupSelected(
    val groupId: String,
) : ProductAction()
