/*
 * Mirrors an integer count from LiveData onto a badge in MainActivity's layout, with kind choosing
 * which one: 0 drives the animated cart badge and any other value drives the recent-orders marker.
 * In both branches a count of zero hides the view and any other count shows it.
 */
package pelredor.main

import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.Observer
import badge.AnimatedBadgeUpdate
import com.quarera.pelredor.ui.main.MainActivity
import logging.Logger

class CartBadgeObserver(private val activity: MainActivity, private val kind: Int) :
    Observer<Int> {

    override fun onChanged(value: Int) {
        when (kind) {
            0 -> {
                val itemsCount = value
                activity.adjustTracker.trackEvent("jf7tiq")
                Logger.debug("updateCartBadge: $itemsCount")
                // Tracking and logging above still run when the activity has no binding; only the
                // badge update is skipped.
                val binding = activity.binding ?: return
                val animatedBadge = binding.animatedCartBadge
                val animatedBadgeBinding = animatedBadge.binding
                animatedBadgeBinding.animatedBadge.visibility =
                    if (itemsCount == 0) View.GONE
                    else View.VISIBLE
                animatedBadge.postDelayed(
                    AnimatedBadgeUpdate(animatedBadgeBinding, itemsCount, 0, animatedBadge),
                    30
                )
            }

            else -> {
                val itemsCount = value
                activity.binding?.recentOrdersQuantityTextView?.let {
                    it.visibility = if (itemsCount == 0) View.GONE else View.VISIBLE
                    // The marker shows a fixed "!" whatever the count, so a count of 5 looks the
                    // same as a count of 1.
                    it.text = "!"
                    it.setTypeface(it.typeface, Typeface.BOLD)
                }
            }
        }
    }
}
