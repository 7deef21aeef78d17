/*
 * Deferred call to ComponentsKt.placeholderTextField that holds all its arguments so the call can
 * be replayed with a composer. invoke ignores the incoming changed value and rebuilds the composer
 * flags from the three stored words.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerKt;

import painting.DataSource;

import text.TextStyleConfig;

import app.actions2.KeyboardActions;
import app.actions2.KeyboardOptions;

import transform.MenuColors;

import function.ActionCallback;

import modifier.ComposeModifier;

import kotlin.jvm.functions.Function1;

import function.ComposableFunction2;

public final class CheckboxLambda implements ComposableFunction2 {
    public final ComposeModifier modifier;
    public final boolean enabled;
    public final ValidatedTextFieldState state;
    public final TextStyleConfig textStyle;
    public final boolean singleLine;
    public final String text;
    public final DataSource labelStyle;
    public final boolean readOnly;
    public final long focusedColor;
    public final long unfocusedColor;
    public final KeyboardOptions colors;
    public final KeyboardActions shape;
    public final ActionCallback content;
    public final Function1 onValueChange;
    public final MenuColors visualTransformation;
    /**
     * First flags word. Bit 0 is forced on before updateChangedFlags.
     */
    public final int changedBits;
    /**
     * Second flags word. It goes through updateChangedFlags without any bit being forced.
     */
    public final int secondChangedBits;
    /**
     * Third flags word, passed to the call as is.
     */
    public final int thirdChangedBits;

    /**
     * Stores each argument in the field of the same name with no checks, so nulls are kept as
     * given.
     */
    public CheckboxLambda(ComposeModifier modifier, boolean enabled, ValidatedTextFieldState state, TextStyleConfig textStyle, boolean singleLine, String text, DataSource labelStyle, boolean readOnly, long focusedColor, long unfocusedColor, KeyboardOptions colors, KeyboardActions shape, ActionCallback content, Function1 onValueChange, MenuColors visualTransformation, int changedBits, int secondChangedBits, int thirdChangedBits) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.state = state;
        this.textStyle = textStyle;
        this.singleLine = singleLine;
        this.text = text;
        this.labelStyle = labelStyle;
        this.readOnly = readOnly;
        this.focusedColor = focusedColor;
        this.unfocusedColor = unfocusedColor;
        this.colors = colors;
        this.shape = shape;
        this.content = content;
        this.onValueChange = onValueChange;
        this.visualTransformation = visualTransformation;
        this.changedBits = changedBits;
        this.secondChangedBits = secondChangedBits;
        this.thirdChangedBits = thirdChangedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The first word gets bit 0 set and the second does not. With changedBits = 6 and
        // secondChangedBits = 6, the inputs are 7 and 6.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        int changedFlags2 = ComposerKt.updateChangedFlags(this.secondChangedBits);
        // Argument order must match placeholderTextField exactly: the stored fields in the order
        // the constructor took them, then the composer, then the three flag words.
        ComponentsKt.placeholderTextField(this.modifier, this.enabled, this.state, this.textStyle, this.singleLine, this.text, this.labelStyle, this.readOnly, this.focusedColor, this.unfocusedColor, this.colors, this.shape, this.content, this.onValueChange, this.visualTransformation, (Composer) composer, changedFlags, changedFlags2, this.thirdChangedBits);
        return Unit.INSTANCE;
    }
}
