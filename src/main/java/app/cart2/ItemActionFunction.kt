package app.cart2

import app.cart.CartViewModel
import app.install.AnalyticsTracker
import cart.CartUiModel
import com.quarera.pelredor.ui.cart.CartFragment

/**
 * Stepper actions for a cart product row. Only TAP and REMOVE change the cart. The long presses
 * only record analytics.
 */
class ItemActionFunction(
    private val holder: ProductViewHolder,
    private val item: CartUiModel,
    private val action: Int,
) : () -> Unit {
    companion object {
        const val TAP = 0
        const val LONG_TAP = 1
        const val DECREASE_LONG_TAP = 2
        const val REMOVE = 3
    }

    /**
     * The holder's fragment must be a CartFragment, or the casts throw.
     */
    override fun invoke() {
        when (action) {
            TAP -> {
                with(holder.imageLoader.fragment) {
                    with(this as CartFragment) {
                        (cartOps as CartViewModel).increaseQuantity(item.productId, item.itemId)
                    }
                }
            }

            // Nothing is added to the quantity here. The reported quantity is the one captured at
            // bind time.
            LONG_TAP -> {
                with(holder.imageLoader.fragment) {
                    with(this as CartFragment) {
                        (analytics as AnalyticsTracker).trackQuantityIncreaseLongPressed(
                            currentOrder.value.orderId,
                            item.quantity,
                            item.productId,
                            item.itemId,
                            item.productName,
                        )
                    }
                }
            }

            // As with LONG_TAP, the quantity is not changed.
            DECREASE_LONG_TAP -> {
                with(holder.imageLoader.fragment) {
                    with(this as CartFragment) {
                        (analytics as AnalyticsTracker).trackQuantityDecreaseLongPressed(
                            currentOrder.value.orderId,
                            item.quantity,
                            item.productId,
                            item.itemId,
                            item.productName,
                        )
                    }
                }
            }

            else -> {
                // REMOVE, and any unknown action code, removes the item from the cart.
                with(holder.imageLoader.fragment) {
                    with(this as CartFragment) {
                        (cartOps as CartViewModel).removeFromCart(item.productId, item.itemId)

                        (analytics as AnalyticsTracker).trackCartRemoveTapped(
                            currentOrder.value.orderId,
                            item.itemId,
                            item.productName,
                        )
                    }
                }
            }
        }
    }
}
