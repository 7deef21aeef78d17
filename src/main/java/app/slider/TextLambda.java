/*
 * Deferred call to ComponentsKt.iconLabel that holds a modifier, two colors, a text style and a
 * label, replayed with a given composer.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerKt;

import painting.DataSource;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class TextLambda implements ComposableFunction2 {
    public final ComposeModifier modifier;
    public final long lightColor;
    /**
     * Two adjacent longs; the call passes lightColor before darkColor, so keep that order.
     */
    public final long darkColor;
    public final DataSource textStyle;
    public final String label;
    public final int changedBits;

    public TextLambda(ComposeModifier modifier, long lightColor, long darkColor, DataSource textStyle, String label, int changedBits) {
        this.modifier = modifier;
        this.lightColor = lightColor;
        this.darkColor = darkColor;
        this.textStyle = textStyle;
        this.label = label;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The stored bits get bit 0 set, so changedBits = 2 gives 3 before updateChangedFlags.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        ComponentsKt.iconLabel(this.modifier, this.lightColor, this.darkColor, this.textStyle, this.label, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
