package app.theme;

import composition.LocalContentColor;

public abstract class SpacingTokens {
    public static final Spacing spacing;
    public static final LocalContentColor spacingKey;

    static {
        // This key wraps a CrossingState, not a ProviderFactory as the other token holders use.
        CrossingState crossingState = new CrossingState(0);
        spacingKey = new LocalContentColor(crossingState);
        spacing = new Spacing(2, 4, 6, 8, 10, 12, 14, 16, 20, 24, 28, 32);
    }
}
