/*
 * Deferred call to ComponentsKt.borderedTextAction with the stored action, modifier, checked flag,
 * shape, colors and label, replayed with a given composer.
 */
package app.slider;

import core.Unit;

import layout.PaddingValues;

import runtime.Composer;
import runtime.ComposerKt;

import app.textlayer.ShapeStyle;

import function.ActionCallback;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class SwitchLambda implements ComposableFunction2 {
    public final ActionCallback content;
    public final ComposeModifier modifier;
    public final boolean checked;
    public final ShapeStyle shape;
    public final PaddingValues colors;
    public final String label;

    public SwitchLambda(ActionCallback content, ComposeModifier modifier, boolean checked, ShapeStyle shape, PaddingValues colors, String label, int changedBits) {
        this.content = content;
        this.modifier = modifier;
        this.checked = checked;
        this.shape = shape;
        this.colors = colors;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Flags come from a fixed constant, so neither the incoming changed value nor any stored
        // bits change what is passed.
        int changedFlags = ComposerKt.updateChangedFlags(49);
        // The six stored values are passed in constructor order, followed by the composer and
        // flags.
        ComponentsKt.borderedTextAction(this.content, this.modifier, this.checked, this.shape, this.colors, this.label, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
