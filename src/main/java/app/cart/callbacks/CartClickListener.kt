/*
 * Handles two cart button clicks chosen by mode: mode 0 opens help and logs the feedback tap, and
 * any other mode acts as the checkout button. Checkout is gated by the cart limit held in
 * CartViewModel. A price overage is checked before an item overage, so when both are exceeded only
 * the price footer is revealed and animated. The checkout screen starts only when neither limit is
 * exceeded.
 */
package app.cart.callbacks

import com.quarera.pelredor.ui.main.prepareNavigation
import com.quarera.services.order.OrderPlacer
import android.app.Activity
import android.content.Intent
import android.view.View
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import app.repository2.AppUtils
import app.cart.CartViewModel
import coroutines.launchWithViewLifecycle

class CartClickListener(
    val fragment: CartFragment,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                fragment.prepareNavigation()
                AppUtils.openHelp(fragment.requireActivity())
                fragment.analytics.logEvent("ui_cart_feedbackButtonTapped", emptyMap())
            }

            else -> {
                // If cartLimit has no value, the == true comparisons treat both limits as not
                // exceeded, so the click falls through to checkout.
                if ((fragment.cartViewModel() as CartViewModel).cartLimit.value?.isPriceLimitExceeded() == true) {
                    // With no binding or no limitAnimator the footer is not revealed, but the
                    // limit is still tracked.
                    fragment.binding?.let {
                        val footerView = it.totalPriceTextView
                        footerView.visibility = View.VISIBLE
                        fragment.limitAnimator?.animate(footerView)
                    }
                    fragment.launchWithViewLifecycle { fragment.trackCartLimitReached() }
                } else if ((fragment.cartViewModel() as CartViewModel).cartLimit.value?.isItemsLimitExceeded() == true) {
                    fragment.binding?.let {
                        val priceView = it.totalNumberItemsTextView
                        priceView.visibility = View.VISIBLE
                        fragment.limitAnimator?.animate(priceView)
                    }
                    // numberOfItems falls back to 0 when cartLimit has no value; orderPlacer.value
                    // is cast to OrderPlacer, so it must hold one for this event to be logged.
                    fragment.analytics.logEvent(
                        "ui_cart_itemsLimitReached",
                        mapOf(
                            "orderId" to (fragment.orderPlacer.value as OrderPlacer).orderId,
                            "numberOfItems" to ((fragment.cartViewModel() as CartViewModel).cartLimit.value?.itemsSize ?: 0)
                        )
                    )
                } else {
                    // prepareNavigation runs before the checkout screen is started, as on the help
                    // path in mode 0.
                    fragment.prepareNavigation()

                    // Launches the CheckoutActivity from the current activity context.
                    val activity: Activity = fragment.requireActivity()
                    val intent = Intent(activity, CheckoutActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
