/*
 * Adapts three composable calls to a two-argument function of composer and changed flags, with
 * kind set by whichever constructor is used: 0 draws an icon, 1 renders hyperlinked text and 2
 * builds a text field decoration. The three Object fields change type per kind, and invoke casts
 * them back before calling the target.
 */
package app.core;

import com.stripe.android.ui.core.elements.HyperlinkedTextKt;
import com.stripe.android.uicore.elements.compat.CompatTextFieldKt;

import functions.ComposableFunction2;
import lang.Unit;
import runtime.Composer;
import runtime.ComposerKt;
import text.TextStyleConfig;
import app.textlayer.ComposeModifier;
import vector.VectorImage;

public final class TextContentLambda implements ComposableFunction2 {
    public final Object style;
    public final Object text;
    public final Object modifier;
    public final long color;
    public final int minLines;
    public final int maxLines;
    /**
     * Set only by the constructors, to 0, 1 or 2; the default branch in invoke serves kind 2.
     */
    public final int kind;

    /**
     * Kind 2: text is a Float and modifier a composable function, both forwarded to
     * textFieldDecoration.
     */
    public TextContentLambda(long color, TextStyleConfig style, Float text, ComposableFunction2 modifier, int minLines, int maxLines) {
        this.kind = 2;
        this.color = color;
        this.style = style;
        this.text = text;
        this.modifier = modifier;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    /**
     * Kind 0: minLines and maxLines are handed to the icon call as its changed flags and its final
     * argument, not as line counts.
     */
    public TextContentLambda(VectorImage style, String text, ComposeModifier modifier, long color, int minLines, int maxLines) {
        this.kind = 0;
        this.style = style;
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    public TextContentLambda(String text, ComposeModifier modifier, long color, TextStyleConfig style, int minLines, int maxLines) {
        this.kind = 1;
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.style = style;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object newState, Object changedRaw) {
        switch (this.kind) {
            case 0: {
                VectorImage textStyle = (VectorImage) this.style;
                String text = (String) this.text;
                ComposeModifier modifier = (ComposeModifier) this.modifier;
                Composer composer = (Composer) newState;
                ((Integer) changedRaw).getClass();
                int changed = this.minLines;
                // Forces bit 0 of minLines before updating the flags, e.g. 4 becomes 5.
                int newChanged = ComposerKt.updateChangedFlags(changed | 1);
                IconKt.icon(textStyle, text, modifier, this.color, composer, newChanged, this.maxLines);
                return Unit.INSTANCE;
            }

            case 1: {
                String legal = (String) this.text;
                ComposeModifier modifier = (ComposeModifier) this.modifier;
                TextStyleConfig styling = (TextStyleConfig) this.style;
                Composer composer = (Composer) newState;
                int flags = (Integer) changedRaw;
                // Kind 1 forwards the incoming flags unchanged and returns the callee's result
                // instead of Unit.
                return HyperlinkedTextKt.hyperlinkedTextContent(
                        legal,
                        modifier,
                        this.color,
                        styling,
                        this.minLines,
                        this.maxLines,
                        composer,
                        flags
                );
            }
            // Same pass-through as kind 1, reading style as TextStyleConfig and text as Float.
            default: {
                TextStyleConfig style = (TextStyleConfig) this.style;
                Float text = (Float) this.text;
                ComposableFunction2 modifier = (ComposableFunction2) this.modifier;
                Composer composer = (Composer) newState;
                int flags = (Integer) changedRaw;
                return CompatTextFieldKt.textFieldDecoration(
                        this.color,
                        style,
                        text,
                        modifier,
                        this.minLines,
                        this.maxLines,
                        composer,
                        flags
                );
            }
        }
    }
}
