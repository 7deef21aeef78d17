package longpress

import android.app.Activity
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * Makes a design's item views react to taps and long presses: a tap or a long press selects the
 * item (the long press with a haptic tick, as the activity's window allows).
 */
class LongPressableDesignHelper(val activity: Activity) {

    fun attach(view: View, onSelect: () -> Unit) {
        view.setOnClickListener { onSelect() }
        view.setOnLongClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            onSelect()
            true
        }
    }
}
