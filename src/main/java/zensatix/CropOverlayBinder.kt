/*
 * Binds crop dialog views in two modes. Mode 0 fades out the intro animation overlay over 200 ms
 * and stores that the animation was seen. Any other mode shows the quality warning button and
 * wires its click to QualityWarningClickListener.
 */
package zensatix

import android.animation.ObjectAnimator
import android.view.View
import app.ui.binding.CropDialogBinding
import com.quarera.pelredor.ui.crop.CropDialogFragment

class CropOverlayBinder(
  private val fragment: CropDialogFragment,
  private val mode: Int,
) : (CropDialogBinding) -> Unit {

  override fun invoke(binding: CropDialogBinding) {
    when (mode) {
      0 -> {
        val overlay = binding.animationOverlay
        // The fade runs only when the overlay is visible, but the stored flag is written in every
        // case. FadeAnimatorListener mode 0 sets the overlay GONE when the fade ends.
        if (overlay.visibility == View.VISIBLE) {
          binding.animationView.cancelAnimation()
          val fadeAnimator = ObjectAnimator.ofFloat(overlay, "alpha", 1F, 0F)
          fadeAnimator.setDuration(200L)
          fadeAnimator.start()
          fadeAnimator.addListener(
            FadeAnimatorListener(overlay, 0),
          )
        }
        fragment.keyValueStorage().put("cropper_animation_key", false, Boolean::class)
      }

      else -> {
        val warningButton = binding.qualityWarningButton
        warningButton.visibility = View.VISIBLE
        warningButton.setOnClickListener(
          QualityWarningClickListener(binding, fragment),
        )
      }
    }
  }
}
