/*
 * Removes emoji and other symbol characters from text entering a field.
 */
package app.designer2

import android.text.InputFilter
import android.text.Spanned
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment

class EmojiInputFilter(val fragment: DesignerFragment) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val builder = StringBuilder()
        // A null source throws. Only the range from start until end is scanned, and a new sequence
        // is always returned, even when nothing was removed. For example, a, a smiley emoji and b
        // give ab, because both surrogate halves are dropped.
        for (c in source!!.subSequence(start, end)) {
            // Surrogate halves and other symbols (emoji) are dropped
            val type = Character.getType(c)
            if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()) {
                builder.append(c)
            }
        }
        return builder
    }
}
