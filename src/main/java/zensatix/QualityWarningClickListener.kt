package zensatix

import android.view.View
import app.install.CropHint
import app.ui.binding.CropDialogBinding
import com.quarera.pelredor.ui.crop.CropDialogFragment

/**
 * The cropper's quality warning button (its body was kind 4 of the R8 click group
 * app.ui.listeners.ClickDispatcher).
 */
class QualityWarningClickListener(
    private val binding: CropDialogBinding,
    private val fragmentView: CropDialogFragment,
) : View.OnClickListener {

    // The low-resolution warning is shown before the crop issue is reported. The report uses the
    // current order's id together with the selected photo size and crop.
    override fun onClick(v: View) {
        binding.cropLowResolutionWarningExtensionLayout.run {
            visibility = View.VISIBLE
            val (photoSize, crop) = fragmentView.photoSizeAndCrop()
            val tracker = fragmentView.analyticsTracker()
            val orderId = fragmentView.orderService.orderId
            tracker.trackCropperHintTapped(
                orderId,
                photoSize,
                crop,
                CropHint.LOW_RESOLUTION
            )
        }
    }
}
