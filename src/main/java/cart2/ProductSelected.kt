/*
 * Product action carrying the id of the selected product.
 */
package cart2

data class ProductSelected(
    val productId: String,
) : ProductAction()
