/*
 * Deferred call to ComponentsKt.progressDotsRow that keeps the modifier, item list, spacing and
 * values and replays them with a given composer.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerKt;

import java.util.ArrayList;
import java.util.List;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class ItemListLambda implements ComposableFunction2 {
    public final ComposeModifier modifier;
    /**
     * The lambda holds the caller's lists, not copies, so changes made after construction are what
     * invoke passes on.
     */
    public final ArrayList items;
    public final float spacing;
    public final List values;
    public final int changedBits;

    public ItemListLambda(ComposeModifier modifier, ArrayList items, float spacing, List values, int changedBits) {
        this.modifier = modifier;
        this.items = items;
        this.spacing = spacing;
        this.values = values;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Forces bit 0 on the stored bits, so changedBits = 4 becomes 5.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        ComponentsKt.progressDotsRow(this.modifier, this.items, this.spacing, this.values, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
