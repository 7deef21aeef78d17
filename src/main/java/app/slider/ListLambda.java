/*
 * Deferred call to ComponentsKt.loadingDotsRow that keeps the modifier, items, spacing, padding
 * and values and replays them with a given composer.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerKt;

import java.util.List;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class ListLambda implements ComposableFunction2 {
    public final ComposeModifier modifier;
    public final List items;
    public final float spacing;
    /**
     * spacing and padding are adjacent floats, so their order must match loadingDotsRow's
     * parameters.
     */
    public final float padding;
    public final List values;
    public final int changedBits;

    public ListLambda(ComposeModifier modifier, List items, float spacing, float padding, List values, int changedBits) {
        this.modifier = modifier;
        this.items = items;
        this.spacing = spacing;
        this.padding = padding;
        this.values = values;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is dropped after unboxing. The stored bits get bit 0 set, so
        // changedBits = 8 becomes 9.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        ComponentsKt.loadingDotsRow(this.modifier, this.items, this.spacing, this.padding, this.values, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
