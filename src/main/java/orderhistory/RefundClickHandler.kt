package orderhistory

import com.quarera.pelredor.ui.order.orderhistory.OrderHistoryFragment
import logging.Logger

/**
 * The order history screen's error callbacks (@see OrderHistoryFragment): kind 1 takes a failed
 * read of the cart, which leaves the history as it is.
 */
class RefundClickHandler(
    @JvmField val fragment: OrderHistoryFragment,
    @JvmField val kind: Int
) : (Throwable, Any?) -> Unit {

    override fun invoke(error: Throwable, data: Any?) {
        Logger.debug("order history: cart not read: ${error.message}")
    }
}
