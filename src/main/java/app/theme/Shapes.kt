package app.theme

import g2.n0_2
import o0.i_2

/**
 * roundedFull alone has a different type from the ten other shapes.
 */
data class Shapes(
    val roundedNone: i_2,
    val roundedSm: i_2,
    val rounded: i_2,
    val roundedTop: i_2,
    val roundedMd: i_2,
    val roundedLg: i_2,
    val roundedXl: i_2,
    val roundedXlTop: i_2,
    val rounded2Xl: i_2,
    val rounded3Xl: i_2,
    val roundedFull: n0_2,
)
