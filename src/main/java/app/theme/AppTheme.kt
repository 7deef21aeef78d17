@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * The app's Compose theme: Material 3 with the app's own tokens provided (colours, spacing steps,
 * dimensions, shapes, text styles), which the app's composables read through their locals.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        ColorTokens.colorsKey provides ColorTokens.colors,
        SpacingTokens.spacingKey provides SpacingTokens.spacing,
        DimensTokens.dimensKey provides DimensTokens.dimens,
        ShapeTokens.shapesKey provides ShapeTokens.shapes,
        AppTypography.appShapes provides AppTypography.typography,
    ) {
        MaterialTheme(content = content)
    }
}
