package app.alignment

import android.view.View

/**
 * Text alignment choices; value is the View text alignment the text layer applies.
 */
enum class Alignment(val value: Int) {
    START(View.TEXT_ALIGNMENT_VIEW_START),
    CENTER(View.TEXT_ALIGNMENT_CENTER),
    END(View.TEXT_ALIGNMENT_VIEW_END),
}
