package app.dialog

import android.app.Activity
import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quarera.pelredor.R

/**
 * The dialog of the designer's bottom sheets (text size, alignment, fonts, text colour): a bottom
 * sheet in the rounded-corners style, owned by the screen's activity.
 */
class RoundedCornersBottomSheetDialog(context: Context, activity: Activity) :
    BottomSheetDialog(context, R.style.RoundedCornersBottomSheetDialog) {

    init {
        setOwnerActivity(activity)
    }
}
