package app.slider;

import graphics.BorderStrokeDefaults;

/**
 * Both colors are converted once, at class initialization, and shared as constants.
 */
public abstract class ColorPalette {
    public static final long primaryColor = BorderStrokeDefaults.toColor(4291488460L);
    public static final long accentColor = BorderStrokeDefaults.toColor(4278342939L);
}
