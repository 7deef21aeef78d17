/*
 * Pairs a name with a ColorMatrix in a data class.
 */
package app.editor.style

import android.graphics.ColorMatrix

data class FilterInfo(
    val name: String,
    val colorMatrix: ColorMatrix
)
