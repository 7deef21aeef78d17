/*
 * Deferred call to ComponentsKt.outlinedTextField. The constructor captures every argument plus
 * three flag words, and invoke replays them with the given composer. Compared with CheckboxLambda,
 * it carries a String label plus maxLines, minLines and placeholder instead of a state object.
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

public final class DropdownLambda implements ComposableFunction2 {
    public final ComposeModifier modifier;
    public final boolean enabled;
    public final String label;
    public final TextStyleConfig textStyle;
    public final boolean singleLine;
    /**
     * Line limits are passed through as given. Nothing here checks that minLines stays at or below
     * maxLines.
     */
    public final int maxLines;
    public final int minLines;
    public final String placeholder;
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
     * First flags word. invoke forces bit 0 on before updateChangedFlags.
     */
    public final int changedBits;
    /**
     * Second flags word, updated without forcing any bit.
     */
    public final int secondChangedBits;
    /**
     * Third flags word, passed on as is.
     */
    public final int thirdChangedBits;

    /**
     * Each argument goes into its field unchecked. The constructor order matches the order in
     * which invoke passes them on.
     */
    public DropdownLambda(ComposeModifier modifier, boolean enabled, String label, TextStyleConfig textStyle, boolean singleLine, int maxLines, int minLines, String placeholder, DataSource labelStyle, boolean readOnly, long focusedColor, long unfocusedColor, KeyboardOptions colors, KeyboardActions shape, ActionCallback content, Function1 onValueChange, MenuColors visualTransformation, int changedBits, int secondChangedBits, int thirdChangedBits) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.label = label;
        this.textStyle = textStyle;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.placeholder = placeholder;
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
        // The incoming changed value is only unboxed and dropped. For example, changedBits = 0x10
        // becomes 0x11 before updateChangedFlags, while secondChangedBits = 0x10 stays 0x10.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        int changedFlags2 = ComposerKt.updateChangedFlags(this.secondChangedBits);
        // Keep this order aligned with outlinedTextField's parameter list. Several neighbours
        // share types (two booleans, two ints, two longs), so a swap would still compile.
        ComponentsKt.outlinedTextField(this.modifier, this.enabled, this.label, this.textStyle, this.singleLine, this.maxLines, this.minLines, this.placeholder, this.labelStyle, this.readOnly, this.focusedColor, this.unfocusedColor, this.colors, this.shape, this.content, this.onValueChange, this.visualTransformation, (Composer) composer, changedFlags, changedFlags2, this.thirdChangedBits);
        return Unit.INSTANCE;
    }
}
