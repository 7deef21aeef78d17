/*
 * Keeps the header's priceDropPending flag true while an animation runs, then clears it and hides
 * the progress bar when the animation ends or is cancelled. Type 0 also logs the start and end.
 * Every other type makes the same state changes without logging. VisibilityAnimatorListener reads
 * this flag to decide whether the circle view may be shown.
 */
package nm

import android.animation.Animator
import android.view.View
import com.quarera.pelredor.ui.cart.dynamicheader.DiscountPriceHeader
import logging.Logger

class HeaderAnimatorListener(
    private val header: DiscountPriceHeader,
    private val type: Int
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> {
                Logger.log("playProgressToCircleAnimation: start")
                header.priceDropPending = true
            }
            else -> {
                header.priceDropPending = true
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                header.views.progressBar.visibility = View.INVISIBLE
                Logger.log("playProgressToCircleAnimation: end")
                header.priceDropPending = false
            }
            else -> {
                header.views.progressBar.visibility = View.INVISIBLE
                header.priceDropPending = false
            }
        }
    }

    /**
     * Cancel resets the same state as end, so an interrupted animation does not leave
     * priceDropPending stuck at true.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> {
                header.views.progressBar.visibility = View.INVISIBLE
                header.priceDropPending = false

            }
            else -> {
                header.views.progressBar.visibility = View.INVISIBLE
                header.priceDropPending = false
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
