package app.checkout3;

import z1.q_2;

/**
 * Draws due amounts from the stored tax text, subtotal and amount. The two doubles must stay in
 * this order.
 */
public final class ShowMapContent implements qu.m {
    public final q_2 $modifier;
    public final String $tax;
    public final double $subtotal;
    public final double $amount;

    public ShowMapContent(q_2 modifier, String str, double d, double d2, int changed) {
        this.$modifier = modifier;
        this.$tax = str;
        this.$subtotal = d;
        this.$amount = d2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        n1.m composer = (n1.m) o;
        int changedFlags = n1.b_2.G(1);
        OrderDetailsKt.renderDueAmounts(this.$modifier, this.$tax, this.$subtotal, this.$amount, composer, changedFlags);
        return bu.a0_2.a;
    }
}
