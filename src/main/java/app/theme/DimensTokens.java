/*
 * Defines the default dimension set and its composition-local key.
 */
package app.theme;

import app.providers.ProviderFactory;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

public abstract class DimensTokens {
    public static final Dimensions dimens;
    public static final StaticProvidableCompositionLocal<Dimensions> dimensKey;

    static {
        dimensKey = new StaticProvidableCompositionLocal(new ProviderFactory(28));
        // By position: borderWidth 1, cardElevation 6, progress height 6, mapHeight 285,
        // productCardWidth 126.
        dimens = new Dimensions(1, 6, 6, 285, 126);
    }
}
