package app.designer2

import android.graphics.Typeface

/**
 * What the designer offers for the product being designed; the colour sheet reads the text
 * colours a text layer may take, as ARGB ints, and the font palette the typeface of a font.
 */
interface DesignerCapabilitiesService {
    fun getTextColors(): List<Int>

    /** The typeface of the font named [name], null while the font is not on the device. */
    fun getTypeface(name: String): Typeface?
}
