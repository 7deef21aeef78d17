package app.cart.callbacks

import app.cart.CartViewModel
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.services.order.OrderPlacer

/** Checkout refused for the cart's price limit: logged with the cart's total, once the cart has one. */
fun CartFragment.trackCartLimitReached() {
    val summary = (cartViewModel() as CartViewModel).cartSummary.value
    if (summary != null) {
        analytics.logEvent(
            "ui_cart_limitReached",
            mapOf("orderId" to (orderPlacer.value as OrderPlacer).orderId, "totalPrice" to summary.first)
        )
    }
}
