/*
 * Sets each animated Int value as the progress bar's layout width, so the bar resizes on every
 * frame. Both type branches do the same work.
 */
package nm

import android.animation.ValueAnimator
import app.ui.binding.DiscountPriceHeaderBinding

class HeaderWidthUpdater(
    private val binding: DiscountPriceHeaderBinding,
    private val type: Int
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                // The cast holds for animators built with ValueAnimator.ofInt, as
                // DiscountHeaderAction does.
                val value = animator.animatedValue as Int
                with(binding.progressBar) {
                    val params = layoutParams
                    params.width = value
                    // Assigning layoutParams back makes the view request a layout, so the new
                    // width takes effect.
                    layoutParams = params
                }
            }
            else -> {
                val value = animator.animatedValue as Int
                with(binding.progressBar) {
                    val params = layoutParams
                    params.width = value
                    layoutParams = params
                }
            }
        }
    }
}
