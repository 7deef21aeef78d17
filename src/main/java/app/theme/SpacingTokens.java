/*
 * Defines the default spacing scale and the composition-local key composables read it from.
 */
package app.theme;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

public abstract class SpacingTokens {
    public static final Spacing spacing;
    public static final StaticProvidableCompositionLocal<Spacing> spacingKey;

    static {
        // This key's default source is a CrossingState instance.
        spacingKey = new StaticProvidableCompositionLocal(new CrossingState(0));
        spacing = new Spacing(2, 4, 6, 8, 10, 12, 14, 16, 20, 24, 28, 32);
    }
}
