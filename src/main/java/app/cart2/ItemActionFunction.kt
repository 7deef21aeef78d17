/*
 * Runs one cart row action against the CartFragment that owns the row's adapter, choosing the
 * action by an integer code. Each branch reaches the fragment through holder.adapter.fragment and
 * casts it, so the holder must belong to a CartFragment or the cast throws. A tap changes the cart
 * through the view model, the two long presses only report to analytics, and removal does both.
 */
package app.cart2

import app.cart.CartViewModel
import app.install.AnalyticsTracker
import cart.CartUiModel
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.services.order.OrderPlacer

/**
 * Built with one item per row and action, so invoke always acts on the cartItemId, imageUriString
 * and quantity of the item it was given, whatever the row shows later.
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

    override fun invoke() {
        when (action) {
            // Adds one to the quantity through the view model; the image URI is passed along with
            // the cart item id.
            TAP -> {
                with(holder.adapter.fragment) {
                    with(this as CartFragment) {
                        (cartViewModel() as CartViewModel).increaseQuantity(item.cartItemId, item.imageUriString)
                    }
                }
            }

            // A long press on increase only records the event with the current quantity, order id
            // and product, and leaves the cart unchanged here.
            LONG_TAP -> {
                with(holder.adapter.fragment) {
                    with(this as CartFragment) {
                        (analytics as AnalyticsTracker).trackQuantityIncreaseLongPressed(
                            (orderPlacer.value as OrderPlacer).orderId,
                            item.quantity,
                            item.cartItemId,
                            item.imageUriString,
                            item.productId,
                        )
                    }
                }
            }

            // A long press on decrease is also only reported; no quantity change happens in this
            // branch.
            DECREASE_LONG_TAP -> {
                with(holder.adapter.fragment) {
                    with(this as CartFragment) {
                        (analytics as AnalyticsTracker).trackQuantityDecreaseLongPressed(
                            (orderPlacer.value as OrderPlacer).orderId,
                            item.quantity,
                            item.cartItemId,
                            item.imageUriString,
                            item.productId,
                        )
                    }
                }
            }

            else -> {
                // Reached for REMOVE and for any code not listed above, so an unknown action also
                // deletes the item; the view model deletion runs before the removal event is
                // tracked.
                with(holder.adapter.fragment) {
                    with(this as CartFragment) {
                        (cartViewModel() as CartViewModel).deleteCartItem(item.cartItemId, item.imageUriString)

                        (analytics as AnalyticsTracker).trackCartRemoveTapped(
                            (orderPlacer.value as OrderPlacer).orderId,
                            item.imageUriString,
                            item.productId,
                        )
                    }
                }
            }
        }
    }
}
