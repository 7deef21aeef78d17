/*
 * Captures every argument of a text field call and replays it through TextFields.textField each
 * time the two-argument composable function is invoked. The constructor stores each value in the
 * field of the same name, and invoke passes the fields back in the constructor's order together
 * with the composer.
 */
package app.core;

import functions.ComposableFunction2;
import graphics.TextStyle;
import input.MenuColors;
import app.actions2.KeyboardActions;
import app.actions2.KeyboardOptions;
import kotlin.jvm.functions.Function1;
import lang.Unit;
import runtime.Composer;
import runtime.ComposerKt;
import text.TextStyleConfig;
import app.textlayer.ComposeModifier;

public final class PaymentTextFieldLambda implements ComposableFunction2 {
    public final InteractionSource extra;
    public final Function1 onChange;
    public final boolean readOnly;
    public final ComposeModifier modifier;
    public final MenuColors colors;
    public final String label;
    public final TextStyle keyboardOptions;
    public final ComposableFunction2 leadingIcon;
    public final KeyboardOptions paddings;
    public final int minLines;
    public final TextStyleConfig textStyle;
    public final ComposableFunction2 trailingIcon;
    public final int maxLines;
    public final KeyboardActions shapes;
    public final boolean enabled;

    /**
     * The fifteen stored values are final, so every invocation renders with the arguments captured
     * here.
     */
    public PaymentTextFieldLambda(
            String label,
            Function1 onChange,
            ComposeModifier modifier,
            boolean enabled,
            TextStyleConfig textStyle,
            ComposableFunction2 leadingIcon,
            ComposableFunction2 trailingIcon,
            MenuColors colors,
            KeyboardOptions paddings,
            KeyboardActions shapes,
            boolean readOnly,
            int maxLines,
            int minLines,
            TextStyle keyboardOptions,
            InteractionSource extra,
            int flags) {
        this.label = label;
        this.onChange = onChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.colors = colors;
        this.paddings = paddings;
        this.shapes = shapes;
        this.readOnly = readOnly;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.keyboardOptions = keyboardOptions;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composer, Object changedInt) {
        Composer composer2 = (Composer) composer;
        ((Integer) changedInt).getClass();
        // The changed flags come from a fixed constant, so every call reports the same flags
        // whatever the caller passed.
        int changed = ComposerKt.updateChangedFlags(806879233);
        // Argument order must match textField's parameter list exactly, because several neighbours
        // share a type, e.g. leadingIcon and trailingIcon, or maxLines and minLines, and a swap
        // would still compile.
        TextFields.textField(
                this.label,
                this.onChange,
                this.modifier,
                this.enabled,
                this.textStyle,
                this.leadingIcon,
                this.trailingIcon,
                this.colors,
                this.paddings,
                this.shapes,
                this.readOnly,
                this.maxLines,
                this.minLines,
                this.keyboardOptions,
                this.extra,
                composer2,
                changed
        );
        return Unit.INSTANCE;
    }
}
