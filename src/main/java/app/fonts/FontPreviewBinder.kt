package app.fonts

import android.content.Context
import android.widget.TextView

/**
 * Creates a font preview TextView from a Context (mode 0) or updates an existing TextView (other modes).
 */
class FontPreviewBinder(
    private val font: FontContentUiState,
    private val bold: Boolean,
    private val mode: Int,
) : (Any) -> Any {

    /**
     * Mode 0 returns the new TextView. Any other mode binds in place and returns Unit. Input of
     * the wrong type throws ClassCastException.
     */
    override fun invoke(input: Any): Any {
        return when (mode) {
            0 -> TextView(input as Context).also { textView ->
                textView.bindFontToView(font, bold)
            }
            else -> {
                (input as TextView).bindFontToView(font, bold)
                Unit
            }
        }
    }
}
