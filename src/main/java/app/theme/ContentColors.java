/*
 * Holds two dark color constants as packed Compose color longs.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ContentColors {
    public static final long accentDark = ColorKt.Color(4281287766L);
    public static final long baseDark = ColorKt.Color(4279838258L);
}
