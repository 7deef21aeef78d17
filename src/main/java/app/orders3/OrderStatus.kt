package app.orders3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quarera.pelredor.R

/**
 * The status of an order as the server sends it ([value] is the JSON string). Declaration order
 * matters: OrderStatusLabel picks its colours by ordinal (success at 1 and 5, warning at 3, error
 * at 7, neutral elsewhere).
 */
enum class OrderStatus(
    val value: String,
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
) {
    PERSISTED("persisted", R.drawable.ic_order_status_24dp, R.string.order_status_persisted),
    READY_FOR_PICKUP("ready_for_pickup", R.drawable.ic_order_status_24dp, R.string.order_status_ready_for_pickup),
    POSTED("posted", R.drawable.ic_order_status_24dp, R.string.order_status_posted),
    FAILED("failed", R.drawable.ic_order_status_24dp, R.string.order_status_failed),
    PAID("paid", R.drawable.ic_order_status_24dp, R.string.order_status_paid),
    PICKED_UP("picked_up", R.drawable.ic_order_status_24dp, R.string.order_status_picked_up),
    REFUND_PENDING("refund_pending", R.drawable.ic_order_status_24dp, R.string.order_status_refund_pending),
    FAILED_PERMANENTLY("failed_permanently", R.drawable.ic_order_status_24dp, R.string.order_status_failed_permanently),
    REFUNDED("refunded", R.drawable.ic_order_status_24dp, R.string.order_status_refunded),
    PAYMENT_CANCELED("payment_canceled", R.drawable.ic_order_status_24dp, R.string.order_status_payment_canceled),
    DESTROYED("destroyed", R.drawable.ic_order_status_24dp, R.string.order_status_destroyed);

    companion object {

        /** The status whose [value] is [s]; an unknown string throws NoSuchElementException. */
        @JvmStatic
        fun findByName(s: String): OrderStatus {
            for (status in OrderStatus.entries) {
                if (status.value == s) {
                    return status
                }
            }
            throw NoSuchElementException(
                    "Collection contains no element matching the predicate.")
        }

        /** An order not picked up yet: persisted, posted or ready for pickup. */
        @JvmStatic
        fun isActiveStatus(status: String): Boolean {
            // Exact, case-sensitive comparison.
            return status == "persisted" || status == "posted" || status == "ready_for_pickup"
        }
    }
}
