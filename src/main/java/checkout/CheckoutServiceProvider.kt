/*
 * When invoked, returns what oe.b_2.u(activity).a yields for TrackerAnalyticsDispatcher when kind
 * is 0, and for AdjustTracker for any other kind.
 */
package checkout

import analytics.TrackerAnalyticsDispatcher
import attribution.AdjustTracker
import com.quarera.pelredor.ui.checkout.CheckoutActivity

class CheckoutServiceProvider(val activity: CheckoutActivity, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> oe.b_2.u(activity).a(TrackerAnalyticsDispatcher::class, null, null)
            else -> oe.b_2.u(activity).a(AdjustTracker::class, null, null)
        }

    }

}
