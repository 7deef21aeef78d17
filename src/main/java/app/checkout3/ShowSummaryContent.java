package app.checkout3;

import java.util.ArrayList;

import z1.q_2;

/**
 * Draws the price summary from values captured at construction. The changed argument is not
 * stored, and every call passes G(1).
 */
public final class ShowSummaryContent implements qu.m {
    public final q_2 $value;
    public final String $userSelectedAddress;
    public final double $totalPrice;
    public final int $totalCount;
    public final ArrayList $items;

    public ShowSummaryContent(q_2 modifier, String str, double d, int i, ArrayList arrayList, int changed) {
        this.$value = modifier;
        this.$userSelectedAddress = str;
        this.$totalPrice = d;
        this.$totalCount = i;
        this.$items = arrayList;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        n1.m composer = (n1.m) o;
        int changedFlags = n1.b_2.G(1);
        OrderDetailsKt.renderPriceSummary(this.$value, this.$userSelectedAddress, this.$totalPrice, this.$totalCount, this.$items, composer, changedFlags);
        return bu.a0_2.a;
    }
}
