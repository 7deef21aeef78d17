package zensatix

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.quarera.pelredor.ui.crop.CropDialogFragment

/**
 * The close tap of the cropper's info dialog (its body was kind 3 of the R8 click group
 * app.ui.listeners.ClickDispatcher).
 */
class CropInfoCloseListener(
    private val dialog: AlertDialog,
    private val fragment: CropDialogFragment,
) : View.OnClickListener {

    // The dialog is closed before the close tap is tracked.
    override fun onClick(v: View) {
        dialog.dismiss()
        val tracker = fragment.analyticsTracker()
        tracker.logEvent("ui_cropper_popupInfoCloseTapped", emptyMap())
    }
}
