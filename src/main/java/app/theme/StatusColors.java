/*
 * Holds three light status color constants, for surface, border and muted, as packed Compose color
 * longs.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class StatusColors {
    public static final long surfaceLight = ColorKt.Color(4294698217L);
    public static final long borderLight = ColorKt.Color(4293420930L);
    public static final long mutedLight = ColorKt.Color(4292556627L);
}
