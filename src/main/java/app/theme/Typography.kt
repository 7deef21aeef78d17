package app.theme

import k3.x0_2

/**
 * Eleven styles of one type, named from textTiny up to text6Xl.
 */
data class Typography(
    val textTiny: x0_2,
    val textXs: x0_2,
    val textSm: x0_2,
    val textBase: x0_2,
    val textLg: x0_2,
    val textXl: x0_2,
    val text2Xl: x0_2,
    val text3Xl: x0_2,
    val text4Xl: x0_2,
    val text5Xl: x0_2,
    val text6Xl: x0_2,
)
