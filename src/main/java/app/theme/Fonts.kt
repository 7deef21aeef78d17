package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A family of the one font resource [resId] (AppTypography's Inter family). */
fun fontFamilyOf(resId: Int): FontFamily = FontFamily(Font(resId))

/** A text style of [fontSize] sp on [lineHeight] sp in [fontFamily] (AppTypography's eleven styles). */
fun textStyleOf(fontSize: Int, fontWeight: FontWeight, fontFamily: FontFamily, lineHeight: Int): TextStyle =
    TextStyle(fontSize = fontSize.sp, fontWeight = fontWeight, fontFamily = fontFamily, lineHeight = lineHeight.sp)
