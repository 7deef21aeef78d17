/*
 * Sets up the mini gallery's bottom sheet when its dialog appears. It finds the sheet container
 * and hands it and its behavior to the fragment, then opens the sheet half expanded, at the
 * fragment's collapsed height.
 */
package app.cart5

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quarera.pelredor.R

class BottomSheetShowListener(
    private val fragment: MiniGalleryBottomSheetFragment
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        val layout = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        fragment.sheetLayout = layout
        val behavior = BottomSheetBehavior.from(layout)
        // Without this the behavior skips the half-expanded state, so the ratio set below would
        // have no effect.
        behavior.isFitToContents = false
        // The half expanded height matches the collapsed size of the sheet
        behavior.setHalfExpandedRatio(
            fragment.minSize.toFloat() / fragment.resources.displayMetrics.heightPixels
        )
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        fragment.sheetBehavior = behavior
    }
}
