/*
 * Deferred call to drawThumb on the stored SliderComposables instance, replaying the stored text,
 * modifier, color, elevation, shape and content with a given composer.
 */
package app.slider;

import core.Unit;

import graphics.TextStyle;

import runtime.Composer;
import runtime.ComposerKt;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class ContentSlotLambda implements ComposableFunction2 {
    public final SliderComposables layout;
    public final String text;
    public final ComposeModifier modifier;
    public final long color;
    public final float elevation;
    public final TextStyle shape;
    public final ComposableFunction2 content;

    public ContentSlotLambda(SliderComposables layout, String text, ComposeModifier modifier, long color, float elevation, TextStyle shape, ComposableFunction2 content, int changedBits) {
        this.layout = layout;
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.elevation = elevation;
        this.shape = shape;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Flags come from a fixed constant, not from the incoming changed value or any stored
        // bits, so every replay passes the same flags.
        int changedFlags = ComposerKt.updateChangedFlags(12582913);
        // drawThumb is an instance call on layout, so a null layout fails here rather than at
        // construction.
        this.layout.drawThumb(this.text, this.modifier, this.color, this.elevation, this.shape, this.content, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
