package app.theme2

import app.core.ColorScheme
import app.core.TypographyStyle

/**
 * Both fields are nullable, so callers must handle a missing colors or typography.
 */
data class ThemeParameters(val colors: ColorScheme?, val typography: TypographyStyle?)
