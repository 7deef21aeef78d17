/*
 * Deferred call to ComponentsKt.outlinedChip that stores the chip's arguments and replays them
 * with a given composer. The first flags word is rebuilt from the stored bits.
 */
package app.slider;

import core.Unit;

import layout.PaddingValues;

import runtime.Composer;
import runtime.ComposerKt;

import painting.DataSource;

import app.textlayer.ShapeStyle;

import function.ActionCallback;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class ChipLambda implements ComposableFunction2 {
    public final ActionCallback content;
    public final ComposeModifier modifier;
    public final boolean enabled;
    public final ShapeStyle shape;
    public final PaddingValues colors;
    public final String label;
    public final DataSource textStyle;
    public final long borderColor;
    /**
     * First flags word. invoke sets bit 0 and passes it through updateChangedFlags.
     */
    public final int changedBits;
    /**
     * Second flags word, which goes to outlinedChip untouched.
     */
    public final int secondChangedBits;

    public ChipLambda(ActionCallback content, ComposeModifier modifier, boolean enabled, ShapeStyle shape, PaddingValues colors, String label, DataSource textStyle, long borderColor, int changedBits, int secondChangedBits) {
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
        this.label = label;
        this.textStyle = textStyle;
        this.borderColor = borderColor;
        this.changedBits = changedBits;
        this.secondChangedBits = secondChangedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is dropped once unboxed. With changedBits = 0, the input
        // becomes 1.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        // The DataSource held in textStyle is passed in the slot right after label, and
        // borderColor follows it.
        ComponentsKt.outlinedChip(this.content, this.modifier, this.enabled, this.shape, this.colors, this.label, this.textStyle, this.borderColor, (Composer) composer, changedFlags, this.secondChangedBits);
        return Unit.INSTANCE;
    }
}
