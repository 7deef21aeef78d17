package app.theme;

import graphics.ColorFactory;

import input.KeyEventUtils;

public abstract class BasicColors extends KeyEventUtils {
    public static final long black = ColorFactory.fromLong(4278190080L);
    public static final long white = ColorFactory.fromLong(4294967295L);

    static {
        // The return value is discarded, so only the call itself runs at class load.
        ColorFactory.fromInt(0);
    }
}
