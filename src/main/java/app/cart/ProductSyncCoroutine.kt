package app.cart

import app.cart.model.CartItem2

/**
 * Stores [cartItem] through the cart sync: [phase] 0 inserts it, any other phase syncs it.
 */
class ProductSyncCoroutine(
    private val viewModel: CartViewModel,
    private val cartItem: CartItem2,
    private val phase: Int
) {
    suspend operator fun invoke() {
        // Only phase 0 inserts. Every other value, negatives included, syncs the item.
        when (phase) {
            0 -> {
                viewModel.cartSync.insertItem(cartItem)
            }
            1 -> {
                viewModel.cartSync.syncCart(cartItem)
            }
            2 -> {
                viewModel.cartSync.syncCart(cartItem)
            }
            else -> {
                viewModel.cartSync.syncCart(cartItem)
            }
        }
    }
}
