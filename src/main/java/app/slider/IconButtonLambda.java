/*
 * Deferred call to ComponentsKt.iconTextButton that keeps its arguments plus two flag words and
 * replays them with a given composer.
 */
package app.slider;

import core.Unit;

import layout.PaddingValues;

import graphics.TextStyle;

import text.TextStyleConfig;

import runtime.Composer;
import runtime.ComposerKt;

import painting.DataSource;

import app.dispatch.BorderStroke;

import app.textlayer.ShapeStyle;

import function.ActionCallback;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class IconButtonLambda implements ComposableFunction2 {
    public final ActionCallback content;
    public final ComposeModifier modifier;
    public final boolean enabled;
    public final TextStyle shape;
    public final ShapeStyle border;
    public final BorderStroke elevation;
    public final PaddingValues colors;
    public final DataSource textStyle;
    /**
     * width and height are passed straight to iconTextButton, with no range check made here.
     */
    public final float width;
    public final float height;
    public final String text;
    public final TextStyleConfig labelStyle;
    /**
     * First flags word. Bit 0 is set before updateChangedFlags.
     */
    public final int changedBits;
    /**
     * Second flags word, run through updateChangedFlags as is.
     */
    public final int secondChangedBits;

    /**
     * Stores each argument in its field with no checks. Unlike ButtonLambda, there is a single
     * layout and no variant index.
     */
    public IconButtonLambda(ActionCallback content, ComposeModifier modifier, boolean enabled, TextStyle shape, ShapeStyle border, BorderStroke elevation, PaddingValues colors, DataSource textStyle, float width, float height, String text, TextStyleConfig labelStyle, int changedBits, int secondChangedBits) {
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.border = border;
        this.elevation = elevation;
        this.colors = colors;
        this.textStyle = textStyle;
        this.width = width;
        this.height = height;
        this.text = text;
        this.labelStyle = labelStyle;
        this.changedBits = changedBits;
        this.secondChangedBits = secondChangedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Ignores the incoming changed value. For changedBits = 2 and secondChangedBits = 2, the
        // inputs are 3 and 2.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        int changedFlags2 = ComposerKt.updateChangedFlags(this.secondChangedBits);
        // Only the two updated flag words follow the composer here.
        ComponentsKt.iconTextButton(this.content, this.modifier, this.enabled, this.shape, this.border, this.elevation, this.colors, this.textStyle, this.width, this.height, this.text, this.labelStyle, (Composer) composer, changedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
