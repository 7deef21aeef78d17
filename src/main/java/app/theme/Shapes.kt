/*
 * Groups eleven corner shapes into one data class, from roundedNone up to roundedFull, giving
 * equality and copy over the whole set; every slot except roundedFull must be a
 * RoundedCornerShape, while roundedFull accepts any Shape.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

data class Shapes(
    val roundedNone: RoundedCornerShape,
    val roundedSm: RoundedCornerShape,
    val rounded: RoundedCornerShape,
    val roundedTop: RoundedCornerShape,
    val roundedMd: RoundedCornerShape,
    val roundedLg: RoundedCornerShape,
    val roundedXl: RoundedCornerShape,
    val roundedXlTop: RoundedCornerShape,
    val rounded2Xl: RoundedCornerShape,
    val rounded3Xl: RoundedCornerShape,
    val roundedFull: Shape,
)
