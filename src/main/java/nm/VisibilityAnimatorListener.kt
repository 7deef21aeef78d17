/*
 * When an animation ends, hides the circle view if visible is true. Otherwise it shows the circle
 * view only when the header has no price drop pending.
 */
package nm

import android.animation.Animator
import android.view.View
import app.ui.binding.DiscountPriceHeaderBinding

class VisibilityAnimatorListener(
    private val visible: Boolean,
    private val binding: DiscountPriceHeaderBinding,
    private val header: DiscountPriceHeader
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        if (visible) {
            binding.circleView.visibility = View.GONE
        } else {
            header.run {
                // While the progress-to-circle animation runs, priceDropPending is true, so the
                // circle is not shown during that time.
                if (!priceDropPending) {
                    binding.circleView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
