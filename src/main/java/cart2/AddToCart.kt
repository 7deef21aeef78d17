/*
 * Cart action carrying a product id and the item count to add.
 */
package cart2

data class AddToCart(
    val productId: String,
    val itemCount: Int,
) : CartAction()
