/*
 * Defines the default color scheme and the composition-local key composables use to look it up.
 */
package app.theme;

import app.providers.ProviderFactory;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorTokens {
    public static final ColorScheme colors;
    public static final StaticProvidableCompositionLocal<ColorScheme> colorsKey;

    static {
        // The key's default source is a ProviderFactory instance, which Compose consults when no
        // scheme is provided above the reader.
        colorsKey = new StaticProvidableCompositionLocal(new ProviderFactory(27));
        // The twenty-two arguments follow ColorScheme constructor order. Some roles share
        // literals: border and input get the same value, as do foreground and cardForeground.
        colors = new ColorScheme(ColorKt.Color(4294506744L), ColorKt.Color(4281287766L), ColorKt.Color(4294967295L), ColorKt.Color(4281287766L), ColorKt.Color(4294967295L), ColorKt.Color(4278190080L), ColorKt.Color(4292556627L), ColorKt.Color(4294967295L), ColorKt.Color(4281287766L), ColorKt.Color(4294967295L), ColorKt.Color(4293521138L), ColorKt.Color(4285365384L), ColorKt.Color(859145333), ColorKt.Color(4281697397L), ColorKt.Color(871521091), ColorKt.Color(4294073155L), ColorKt.Color(872391936), ColorKt.Color(4294944000L), ColorKt.Color(862813320), ColorKt.Color(4285365384L), ColorKt.Color(4293389038L), ColorKt.Color(4293389038L));
    }
}
