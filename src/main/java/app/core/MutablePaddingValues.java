/*
 * Implements PaddingValues over a state holder that starts at zero on every side. Each getter
 * reads the holder's current value and delegates to it, so replacing that value changes all four
 * sides at once.
 */
package app.core;

import layout.ContentPadding;
import layout.PaddingValues;
import runtime.ComposerKt;
import runtime.StateHolder;
import unit.LayoutDirection;

public final class MutablePaddingValues implements PaddingValues {
    /**
     * Must hold a PaddingValues, since every getter casts its value to that type.
     */
    public final StateHolder state;

    public MutablePaddingValues() {
        ContentPadding initial = new ContentPadding(0f, 0f, 0f, 0f);
        StateHolder state = ComposerKt.mutableStateOf(initial);
        this.state = state;
    }

    @Override
    public final float topPadding() {
        PaddingValues padding = (PaddingValues) this.state.getValue();
        return padding.topPadding();
    }

    @Override
    public final float leftPadding(LayoutDirection density) {
        PaddingValues padding = (PaddingValues) this.state.getValue();
        return padding.leftPadding(density);
    }

    @Override
    public final float bottomPadding() {
        PaddingValues padding = (PaddingValues) this.state.getValue();
        return padding.bottomPadding();
    }

    @Override
    public final float rightPadding(LayoutDirection density) {
        PaddingValues padding = (PaddingValues) this.state.getValue();
        return padding.rightPadding(density);
    }
}
