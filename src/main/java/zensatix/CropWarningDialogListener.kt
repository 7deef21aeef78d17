/*
 * Handles the three buttons of the crop quality warning dialog. Each mode logs its action and
 * dismisses the dialog. Modes 0 and 1 then apply the crop, and mode 1 first stores
 * showCropQualityWarning as false so CropDialogClickListener skips this dialog later. Any other
 * mode only closes the dialog so the crop can be changed.
 */
package zensatix

import android.content.DialogInterface
import app.install.CropWarningAction
import com.quarera.pelredor.ui.crop.CropDialogFragment

internal class CropWarningDialogListener(
    private val fragment: CropDialogFragment,
    private val mode: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(
        clickPoint: DialogInterface,
        typeOfClick: Int,
    ) {
        when (mode) {
            0 -> {
                fragment.trackCropWarningAction(CropWarningAction.IGNORE)
                clickPoint.dismiss()
                fragment.applyCrop()
            }

            1 -> {
                fragment.trackCropWarningAction(CropWarningAction.IGNORE_AND_SAVE)
                fragment.keyValueStorage().put(
                    "showCropQualityWarning",
                    false,
                    Boolean::class,
                )
                clickPoint.dismiss()
                fragment.applyCrop()
            }

            else -> {
                fragment.trackCropWarningAction(CropWarningAction.UPDATE_CROP)
                clickPoint.dismiss()
            }
        }
    }
}
