/*
 * Reacts to animation callbacks for two targets chosen by mode. In mode 0 a LinearLayout is hidden
 * once its animation ends. In any other mode the discount header hides its icon and highlight at
 * the start, then shows the icon again and hides the firework when the animation ends or is
 * cancelled.
 */
package zensatix

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.DiscountPriceHeaderBinding

/**
 * target must be a LinearLayout for mode 0 and a DiscountPriceHeaderBinding otherwise. A wrong type
 * throws ClassCastException at the first callback that casts it.
 */
class FadeAnimatorListener(
  private val target: Any,
  private val mode: Int,
) : Animator.AnimatorListener {

  override fun onAnimationStart(animation: Animator) {
    when (mode) {
      0 -> Unit
      else -> {
        val binding = target as DiscountPriceHeaderBinding
        binding.discountIconImageView.visibility = View.INVISIBLE
        binding.highlightAnimation.visibility = View.INVISIBLE
      }
    }
  }

  /**
   * Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled fade in mode 0
   * still ends with the layout GONE.
   */
  override fun onAnimationEnd(animation: Animator) {
    when (mode) {
      0 -> (target as LinearLayout).visibility = View.GONE
      else -> {
        val binding = target as DiscountPriceHeaderBinding
        binding.discountIconImageView.visibility = View.VISIBLE
        binding.fireworkAnimation.visibility = View.INVISIBLE
      }
    }
  }

  /**
   * For the header this repeats the end handling. highlightAnimation keeps the INVISIBLE it got at
   * the start.
   */
  override fun onAnimationCancel(animation: Animator) {
    when (mode) {
      0 -> Unit
      else -> {
        val binding = target as DiscountPriceHeaderBinding
        binding.discountIconImageView.visibility = View.VISIBLE
        binding.fireworkAnimation.visibility = View.INVISIBLE
      }
    }
  }

  override fun onAnimationRepeat(animation: Animator) {
    // ignored
  }
}
