package app.theme;

import graphics.ColorFactory;

import input.KeyEventUtils;

/**
 * accentDark has the same value as the scheme foreground in ColorTokens.
 */
public abstract class ContentColors extends KeyEventUtils {
    public static final long accentDark = ColorFactory.fromLong(4281287766L);
    public static final long baseDark = ColorFactory.fromLong(4279838258L);
}
