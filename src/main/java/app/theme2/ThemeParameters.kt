/*
 * Bundles an optional Material 3 color scheme and typography for a theme.
 */
package app.theme2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

data class ThemeParameters(val colors: ColorScheme?, val typography: Typography?)
