/*
 * Holds a Modifier, a String and two doubles and, when invoked with a Composer, passes them in
 * that order to OrderDetailsKt.renderDueAmounts.
 */
package app.checkout3;

import androidx.compose.ui.Modifier;

public final class ShowMapContent implements kotlin.jvm.functions.Function2 {
    public final Modifier $modifier;
    public final String $tax;
    public final double $subtotal;
    public final double $amount;

    public ShowMapContent(Modifier modifier, String str, double d, double d2, int changed) {
        this.$modifier = modifier;
        this.$tax = str;
        this.$subtotal = d;
        this.$amount = d2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        // The flags come from the constant 1, so flags from the caller are not passed on.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        OrderDetailsKt.renderDueAmounts(this.$modifier, this.$tax, this.$subtotal, this.$amount, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
