package app.theme;

import graphics.ColorFactory;

import input.KeyEventUtils;

/**
 * Light palette constants. mutedLight has the same value as primary in ColorTokens.
 */
public abstract class StatusColors extends KeyEventUtils {
    public static final long surfaceLight = ColorFactory.fromLong(4294698217L);
    public static final long borderLight = ColorFactory.fromLong(4293420930L);
    public static final long mutedLight = ColorFactory.fromLong(4292556627L);
}
