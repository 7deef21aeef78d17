package app.ui.modifier

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A card's raised look: a small shadow in [shape], filled with [color]. */
fun Modifier.cardShadow(color: Color, shape: Shape): Modifier =
    shadow(2.dp, shape).background(color, shape)
