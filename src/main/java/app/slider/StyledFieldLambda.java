/*
 * Deferred call to ComponentsKt.textButton that stores the button's action, modifier, checked
 * flag, shape, colors, title, text style and fill color, and replays them with a given composer.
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

public final class StyledFieldLambda implements ComposableFunction2 {
    public final ActionCallback content;
    public final ComposeModifier modifier;
    public final boolean checked;
    public final ShapeStyle shape;
    public final PaddingValues colors;
    public final String title;
    public final DataSource textStyle;
    public final long fillColor;
    /**
     * Composer flags for replay. invoke sets bit 0 before updateChangedFlags.
     */
    public final int changedBits;

    public StyledFieldLambda(ActionCallback content, ComposeModifier modifier, boolean checked, ShapeStyle shape, PaddingValues colors, String title, DataSource textStyle, long fillColor, int changedBits) {
        this.content = content;
        this.modifier = modifier;
        this.checked = checked;
        this.shape = shape;
        this.colors = colors;
        this.title = title;
        this.textStyle = textStyle;
        this.fillColor = fillColor;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is unboxed and dropped, and changedBits = 0 becomes 1.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        // The checked flag fills the boolean slot after modifier, and title and fillColor follow
        // in constructor order.
        ComponentsKt.textButton(this.content, this.modifier, this.checked, this.shape, this.colors, this.title, this.textStyle, this.fillColor, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
