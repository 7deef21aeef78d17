/*
 * Pairs a name with a Typeface; toString labels the output as FontInfo.
 */
package app.editor.style

import android.graphics.Typeface

data class FontEntry(
    val name: String,
    val typeFace: Typeface
) {
    override fun toString(): String = "FontInfo(name=$name, typeFace=$typeFace)"
}
