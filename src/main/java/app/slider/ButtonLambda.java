/*
 * Deferred call to one of three text-button composables: it holds every argument so the call can
 * be replayed later with a composer. switchIndex picks the button: 0 is secondaryTextButton, 1 is
 * primaryTextButton and any other value is outlinedTextButton. The interactionSource slot is
 * shared. The first constructor fixes variant 2 and stores a BorderStroke there, while the second
 * stores a DataSource under an index the caller chooses. invoke casts that slot back to the type
 * its branch expects.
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

public final class ButtonLambda implements ComposableFunction2 {
    public final int switchIndex;
    public final ActionCallback content;
    public final ComposeModifier modifier;
    public final boolean enabled;
    public final TextStyle shape;
    public final ShapeStyle border;
    public final PaddingValues colors;
    // a DataSource for variants 0 and 1, a BorderStroke for variant 2
    public final Object interactionSource;
    public final float width;
    public final float height;
    public final String text;
    public final TextStyleConfig textStyle;
    /**
     * Stored composer flags. invoke ORs in bit 0 and passes the result through updateChangedFlags
     * before each call.
     */
    public final int changedBits;
    /**
     * Passed to the button as is, without updateChangedFlags.
     */
    public final int secondChangedBits;

    /**
     * Takes interactionSource before colors, the reverse of the other constructor, and always
     * builds variant 2.
     */
    public ButtonLambda(ActionCallback content, ComposeModifier modifier, boolean enabled, TextStyle shape, ShapeStyle border, BorderStroke interactionSource, PaddingValues colors, float width, float height, String text, TextStyleConfig textStyle, int changedBits, int secondChangedBits) {
        this.switchIndex = 2;
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.border = border;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.width = width;
        this.height = height;
        this.text = text;
        this.textStyle = textStyle;
        this.changedBits = changedBits;
        this.secondChangedBits = secondChangedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.switchIndex) {
            case 0:
                ((Integer) changed).intValue();
                // The incoming changed value is only unboxed, so a non-Integer argument fails the
                // cast; the flags come from the stored bits instead. With changedBits = 4 the
                // input is 4 | 1 = 5.
                int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
                // The DataSource cast holds because only the second constructor can set index 0,
                // and it stores a DataSource.
                ComponentsKt.secondaryTextButton(this.content, this.modifier, this.enabled, this.shape, this.border, this.colors, (DataSource) this.interactionSource, this.width, this.height, this.text, this.textStyle, (Composer) composer, changedFlags, this.secondChangedBits);
                break;
            case 1:
                ((Integer) changed).intValue();
                int changedFlags2 = ComposerKt.updateChangedFlags(this.changedBits | 1);
                ComponentsKt.primaryTextButton(this.content, this.modifier, this.enabled, this.shape, this.border, this.colors, (DataSource) this.interactionSource, this.width, this.height, this.text, this.textStyle, (Composer) composer, changedFlags2, this.secondChangedBits);
                break;
            default:
                ((Integer) changed).intValue();
                int changedFlags3 = ComposerKt.updateChangedFlags(this.changedBits | 1);
                // Here the slot must hold a BorderStroke. The argument order also differs from the
                // other branches, with the stroke placed before colors.
                ComponentsKt.outlinedTextButton(this.content, this.modifier, this.enabled, this.shape, this.border, (BorderStroke) this.interactionSource, this.colors, this.width, this.height, this.text, this.textStyle, (Composer) composer, changedFlags3, this.secondChangedBits);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The caller must pass 0 or 1. Any other index falls to the default branch, which casts the
     * stored DataSource to BorderStroke.
     */
    public ButtonLambda(ActionCallback content, ComposeModifier modifier, boolean enabled, TextStyle shape, ShapeStyle border, PaddingValues colors, DataSource interactionSource, float width, float height, String text, TextStyleConfig textStyle, int changedBits, int secondChangedBits, int switchIndex) {
        this.switchIndex = switchIndex;
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.border = border;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.width = width;
        this.height = height;
        this.text = text;
        this.textStyle = textStyle;
        this.changedBits = changedBits;
        this.secondChangedBits = secondChangedBits;
    }
}
