/*
 * Groups eleven text styles, from textTiny up to text6Xl, into one data class whose read-only
 * properties get equality and copy together.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

data class Typography(
    val textTiny: TextStyle,
    val textXs: TextStyle,
    val textSm: TextStyle,
    val textBase: TextStyle,
    val textLg: TextStyle,
    val textXl: TextStyle,
    val text2Xl: TextStyle,
    val text3Xl: TextStyle,
    val text4Xl: TextStyle,
    val text5Xl: TextStyle,
    val text6Xl: TextStyle,
)
