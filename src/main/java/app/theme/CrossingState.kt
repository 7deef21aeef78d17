package app.theme

import androidx.compose.ui.text.TextStyle

/**
 * Default value of a theme composition local, chosen by [code]: 0 the spacing steps, 1 the text
 * styles. Every step and style is unspecified until a theme provides its own.
 */
class CrossingState(@JvmField val code: Int) : () -> Any {

    override fun invoke(): Any = when (code) {
        0 -> Spacing(
            Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN,
            Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN,
        )
        1 -> TextStyle.Default.let { Typography(it, it, it, it, it, it, it, it, it, it, it) }
        else -> throw IllegalArgumentException("no theme default for code $code")
    }
}
