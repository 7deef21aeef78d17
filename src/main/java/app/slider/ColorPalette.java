/*
 * Two shared color constants, each built once by ColorKt.Color from a packed long.
 */
package app.slider;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorPalette {
    public static final long primaryColor = ColorKt.Color(4291488460L);
    public static final long accentColor = ColorKt.Color(4278342939L);
}
