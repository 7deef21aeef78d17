package textsize

import androidx.lifecycle.ViewModel
import kotlin.math.roundToInt

/**
 * The text size sheet's state, shared with the designer that opens it: the size (a fraction) the
 * sheet shows, and the size it had when last saved, which cancel and reset go back to.
 */
class TextSizeViewModel : ViewModel() {

    private var textSize = 0f
    private var savedTextSize = 0f

    fun setTextSize(size: Float) {
        textSize = size
    }

    fun getTextSize(): Float = textSize

    /** The size in percent, as the sheet's title shows it. */
    fun getTitle(): String = "${(textSize * 100).roundToInt()}%"

    val saveAction: () -> Unit = { savedTextSize = textSize }

    val cancelAction: () -> Unit = { textSize = savedTextSize }

    val resetAction: () -> Unit = { textSize = savedTextSize }
}
