/*
 * Holds two shared color constants as packed Compose color longs, created once when the class is
 * first loaded.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class BasicColors {
    public static final long black = ColorKt.Color(4278190080L);
    public static final long white = ColorKt.Color(4294967295L);

    static {
        ColorKt.Color(0);
    }
}
