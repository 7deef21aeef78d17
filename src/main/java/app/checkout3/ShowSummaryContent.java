/*
 * Holds a Modifier, an address string, a total price, a total count and an item list. When invoked
 * with a Composer, it passes them in that order to OrderDetailsKt.renderPriceSummary.
 */
package app.checkout3;

import java.util.ArrayList;

import androidx.compose.ui.Modifier;

public final class ShowSummaryContent implements kotlin.jvm.functions.Function2 {
    public final Modifier $value;
    public final String $userSelectedAddress;
    public final double $totalPrice;
    public final int $totalCount;
    public final ArrayList $items;

    public ShowSummaryContent(Modifier modifier, String str, double d, int i, ArrayList arrayList, int changed) {
        this.$value = modifier;
        this.$userSelectedAddress = str;
        this.$totalPrice = d;
        this.$totalCount = i;
        // The list reference itself is stored, so later changes to that list are seen by the next
        // render.
        this.$items = arrayList;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        // The flags come from the constant 1, not from the caller.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        OrderDetailsKt.renderPriceSummary(this.$value, this.$userSelectedAddress, this.$totalPrice, this.$totalCount, this.$items, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
