/*
 * Runs one header action when invoked as a no-argument function, picked by the type given at
 * construction. For type 0 it replaces the header's progressAnimator with a new 500 ms animator. A
 * HeaderWidthUpdater resizes the progress bar on each frame. A HeaderAnimatorListener keeps
 * priceDropPending set while the animation runs.
 */
package nm

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.quarera.pelredor.ui.cart.dynamicheader.DiscountPriceHeader

// type 0: progress-to-circle animation, 1: firework, otherwise: clears the skip flag
class DiscountHeaderAction(private val header: DiscountPriceHeader, private val type: Int) :
    () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                with(header) {
                    // Runs from the bar's current width to its height, so a 300 by 40 bar ends 40
                    // wide, as wide as it is tall.
                    progressAnimator = ValueAnimator.ofInt(
                        views.progressBar.width,
                        views.progressBar.height
                    )
                    with(views.progressBar) {
                        // Shown before the animation starts, because HeaderAnimatorListener hides
                        // it again when the animation ends or is cancelled.
                        visibility = View.VISIBLE
                    }
                    progressAnimator.apply {
                        duration = 500
                        interpolator = AccelerateDecelerateInterpolator()
                        removeAllUpdateListeners()
                        removeAllListeners()
                        addUpdateListener(
                            HeaderWidthUpdater(
                                views,
                                0
                            )
                        )
                        addListener(
                            HeaderAnimatorListener(
                                header,
                                0
                            )
                        )
                        start()
                    }
                }
            }
            1 -> {
                header.playFirework(true)
            }
            else -> {
                header.run {
                    if (skipAnimation) skipAnimation = false
                }
            }
        }
    }

}
