/*
 * Holds the ten arguments of OrderDetailsKt.renderPaymentRecap and, when invoked with a Composer,
 * calls it with them in the constructor's order.
 */
package app.checkout3;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.Modifier;

public final class ShowAddressContent implements kotlin.jvm.functions.Function2 {
    public final Modifier $onJustBetaClick;
    public final double $deliveryCost;
    public final double $cost;
    public final String $refund;
    public final int $delivery;
    public final String $bottom;
    public final String $mobile;
    public final String $contact;
    public final boolean $flag;
    public final Function1 $onCheckoutClick;

    public ShowAddressContent(Modifier modifier, double d, double d2, String str, int i, String str2, String str3, String str4, boolean z,
            Function1 function1, int changed) {
        // Fields are passed on by position, in the same order the constructor takes them, so the
        // Modifier stored here goes first.
        this.$onJustBetaClick = modifier;
        this.$deliveryCost = d;
        this.$cost = d2;
        this.$refund = str;
        // The int becomes the fifth argument to renderPaymentRecap, between $refund and $bottom.
        this.$delivery = i;
        this.$bottom = str2;
        this.$mobile = str3;
        this.$contact = str4;
        this.$flag = z;
        this.$onCheckoutClick = function1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        // The flags come from the constant 1, not from the caller's second argument.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        OrderDetailsKt.renderPaymentRecap(this.$onJustBetaClick, this.$deliveryCost, this.$cost, this.$refund, this.$delivery, this.$bottom, this.$mobile, this.$contact, this.$flag, this.$onCheckoutClick, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
