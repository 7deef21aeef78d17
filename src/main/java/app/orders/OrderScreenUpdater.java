/*
 * A Function2 that calls AppUtils.OrderNavGraph again with the arguments captured at construction,
 * plus the Composer it receives. The constructor stores each argument in a field. The invoke
 * method passes the fields back in the constructor's order, with $$changed passed through n1.b_2.G
 * after bit 0 is set.
 */
package app.orders;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.install.AttributionReporter;
import app.orders3.OrderDetailsViewModel;
import app.util4.AppUtils;

import g0.s0_2;

import items.ItemList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import n1.b_2;

public final class OrderScreenUpdater implements Function2 {
    /**
     * Flags captured from the original call; invoke forwards them with bit 0 set.
     */
    public final int $$changed;
    public final AttributionReporter $coroutineScope;
    public final Function0 $onBack;
    public final Function0 $onRefresh;
    public final Modifier $modifier;
    public final ItemList $uiState;
    public final s0_2 $contentPadding;
    public final OrderDetailsViewModel $callbacks;
    public final Function3 $onSelect;
    public final Function3 $onRetry;
    public final OrderRecord $orderRecord;

    /**
     * The parameter order differs from the field order, and invoke follows the parameter order. A
     * new argument must go in the same position here, in invoke and in OrderNavGraph.
     */
    public OrderScreenUpdater(Modifier composeModifier, ItemList itemList, s0_2 paddingValues, AttributionReporter attributionReporter, OrderDetailsViewModel orderDetailsViewModel, Function3 composableBlock, Function3 composableBlock2, Function0 actionCallback, Function0 actionCallback2, OrderRecord orderRecord, int i5) {
        this.$modifier = composeModifier;
        this.$uiState = itemList;
        this.$contentPadding = paddingValues;
        this.$coroutineScope = attributionReporter;
        this.$callbacks = orderDetailsViewModel;
        this.$onSelect = composableBlock;
        this.$onRetry = composableBlock2;
        this.$onBack = actionCallback;
        this.$onRefresh = actionCallback2;
        this.$orderRecord = orderRecord;
        this.$$changed = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only obj, the Composer, is read; obj2 is ignored. Setting bit 0 turns a $$changed of 6
        // into 7 before G, and that is the only change made to the captured values.
        AppUtils.OrderNavGraph(this.$modifier, this.$uiState, this.$contentPadding, this.$coroutineScope, this.$callbacks, this.$onSelect, this.$onRetry, this.$onBack, this.$onRefresh, this.$orderRecord, (Composer) obj, b_2.G(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
