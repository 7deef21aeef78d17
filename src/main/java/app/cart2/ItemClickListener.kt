/*
 * Handles clicks on a cart row's image and name views, choosing the behaviour by the action code
 * given at construction. An image click starts a CartItemJob through launchWithViewLifecycle and
 * logs the photo tap. Any other code opens a product popup anchored at the clicked view, wires its
 * four entries to CartProductActionCallback instances, shows it and logs the title tap. Every
 * branch casts the adapter's fragment to CartFragment, so the holder must belong to one.
 */
package app.cart2

import android.view.View
import app.cart.callbacks.CartProductActionCallback
import coroutines.launchWithViewLifecycle
import app.install.AnalyticsTracker
import app.jobs.CartItemJob
import cart.CartUiModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.services.order.OrderPlacer

class ItemClickListener(
    private val holder: ProductViewHolder,
    private val item: CartUiModel,
    private val action: Int,
) : View.OnClickListener {

    companion object {
        const val IMAGE = 0
        const val NAME = 1
    }

    override fun onClick(v: View?) {
        when (action) {
            IMAGE -> {
                with(holder.adapter.fragment) {
                    with(this as CartFragment) {
                        // The job gets the fragment and the item this listener was built with, not
                        // the row's current contents.
                        launchWithViewLifecycle(CartItemJob(this, item))

                        (analytics as AnalyticsTracker).trackCartPhotoTapped(
                            (orderPlacer.value as OrderPlacer).orderId,
                            item.imageUriString,
                            item.productId,
                        )
                    }
                }
            }

            else -> {
                // This branch needs the clicked view as the popup anchor, so a null view throws
                // here before any menu is built.
                val anchor = v!!
                with(holder.adapter.fragment) {
                    with(this as CartFragment) {
                        val popupMenu = CartFragment.createChangeProductMenu(this, anchor)
                        val actions = popupMenu.menuActions
                        // Each menu id gets a callback with its own code from 0 to 3; the map is
                        // filled before show so every entry is wired when the menu appears.
                        actions[R.id.changeProduct] = CartProductActionCallback(this, item, 0)
                        actions[R.id.addInAnotherSizeLayout] = CartProductActionCallback(this, item, 1)
                        actions[R.id.cropLayout] = CartProductActionCallback(this, item, 2)
                        actions[R.id.removeLayout] = CartProductActionCallback(this, item, 3)
                        popupMenu.show(anchor)

                        (analytics as AnalyticsTracker).trackCartTitleTapped(
                            item.cartItemId,
                            item.productId,
                            (orderPlacer.value as OrderPlacer).orderId
                        )
                    }
                }
            }
        }
    }
}
