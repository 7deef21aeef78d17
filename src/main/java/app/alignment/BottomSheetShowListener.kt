/*
 * When the dialog is shown, this finds the Material bottom sheet container and turns off
 * fit-to-contents on its behaviour. Variants 0 and 1, and any other value, run the same steps.
 */
package app.alignment

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quarera.pelredor.R

class BottomSheetShowListener(private val variant: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        when (variant) {
            0 -> {
                // Throws ClassCastException if this listener is set on a dialog that is not a
                // BottomSheetDialog.
                val dialog = dialogInterface as BottomSheetDialog
                // The cast throws if the dialog has no view with this id.
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                // With fit-to-contents off, the sheet also gets a half-expanded state.
                BottomSheetBehavior.from(bottomSheet).isFitToContents = false
            }
            1 -> {
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                BottomSheetBehavior.from(bottomSheet).isFitToContents = false
            }
            else -> {
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                BottomSheetBehavior.from(bottomSheet).isFitToContents = false
            }
        }
    }
}
