package app.theme;

import app.providers.ProviderFactory;

import composition.LocalContentColor;

import graphics.ColorFactory;

public abstract class ColorTokens {
    public static final ColorScheme colors;
    public static final LocalContentColor colorsKey;

    static {
        ProviderFactory providerFactory = new ProviderFactory(27);
        colorsKey = new LocalContentColor(providerFactory);
        // Values are positional and follow the ColorScheme constructor order. Several slots reuse
        // one value: border equals input, and infoForeground equals mutedForeground. fromInt
        // supplies the success, error, warning and info colors.
        colors = new ColorScheme(ColorFactory.fromLong(4294506744L), ColorFactory.fromLong(4281287766L), ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281287766L), ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4278190080L), ColorFactory.fromLong(4292556627L), ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281287766L), ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4293521138L), ColorFactory.fromLong(4285365384L), ColorFactory.fromInt(859145333), ColorFactory.fromLong(4281697397L), ColorFactory.fromInt(871521091), ColorFactory.fromLong(4294073155L), ColorFactory.fromInt(872391936), ColorFactory.fromLong(4294944000L), ColorFactory.fromInt(862813320), ColorFactory.fromLong(4285365384L), ColorFactory.fromLong(4293389038L), ColorFactory.fromLong(4293389038L));
    }
}
