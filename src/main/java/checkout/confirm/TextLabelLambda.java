/*
 * Restart body for a single price row. It keeps an int, three strings and a modifier. On invoke it
 * calls CheckoutConfirmComposables.PriceRow when mode is 0 and CheckoutScreensKt.OrderLineItem
 * otherwise, with the argument order ItemListLambda uses for those rows, and returns Unit.
 */
package checkout.confirm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.checkout.recap.CheckoutScreensKt;

import z1.q_2;

public final class TextLabelLambda implements Function2 {
    public final int mode;

    public final int textSize;

    public final String label;

    public final String hint;

    public final String tag;

    public final q_2 modifier;

    public TextLabelLambda(int textSize, int changed, int mode, String label, String hint, String tag, q_2 modifier) {
        super();
        this.mode = mode;
        this.textSize = textSize;
        this.label = label;
        this.hint = hint;
        this.tag = tag;
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (mode) {
            case 0: {
                // The flags are a fixed 1 run through updateChangedFlags. The constructor's
                // changed parameter plays no part.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Here the flags sit second and the modifier last, where ItemListLambda passes 0
                // and null in those slots.
                CheckoutConfirmComposables.INSTANCE.PriceRow(textSize, flags, label, hint, tag, (Composer) composer, modifier);
                Unit result = Unit.INSTANCE;
                return result;
            }
            // Any mode other than 0 comes here.
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                CheckoutScreensKt.OrderLineItem(textSize, flags, label, hint, tag, (Composer) composer, modifier);
                Unit result = Unit.INSTANCE;
                return result;
            }
        }
    }
}
