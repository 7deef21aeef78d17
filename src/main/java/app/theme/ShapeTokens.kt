package app.theme

import app.providers.ProviderFactory

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

object ShapeTokens {
    @JvmField
    val shapes: Shapes
    @JvmField
    val shapesKey: ProvidableCompositionLocal<Shapes>

    init {
        val providerFactory = ProviderFactory(29)
        shapesKey = staticCompositionLocalOf { providerFactory() as Shapes }
        // Shapes takes its arguments by position. The first uses ZeroCornerSize on all four
        // corners. Radii then rise from 2 to 24, and full comes last.
        shapes = Shapes(RoundedCornerShape(ZeroCornerSize, ZeroCornerSize, ZeroCornerSize, ZeroCornerSize), RoundedCornerShape(2.dp), RoundedCornerShape(4.dp), RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp), RoundedCornerShape(6.dp), RoundedCornerShape(8.dp), RoundedCornerShape(12.dp), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp), RoundedCornerShape(16.dp), RoundedCornerShape(24.dp), CircleShape)
    }
}
