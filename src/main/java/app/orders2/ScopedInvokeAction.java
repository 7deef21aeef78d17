/*
 * Zero-argument callback that sends one action object to a shared action function, built from the
 * order history item it captures. The variant picks which action is built.
 */
package app.orders2;

import app.domain.OrderHistoryItemDomainModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class ScopedInvokeAction implements Function0<Object> {

    // Selects which action is sent when this callback runs.
    public final int variant;

    public final Function1 action;
    public final OrderHistoryItemDomainModel item;

    public ScopedInvokeAction(Function1 action, OrderHistoryItemDomainModel item, int variant) {
        this.variant = variant;
        this.action = action;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 pass only the item's name, into OpenMapToStore and OpenDialerForStore.
        // Any other value sends OpenOrderDetails with both the name and the status, so item must
        // be non-null on every path.
        switch (this.variant) {
            case 0:
                this.action.invoke(new OpenMapToStore(this.item.name));
                return Unit.INSTANCE;
            case 1:
                this.action.invoke(new OpenDialerForStore(this.item.name));
                return Unit.INSTANCE;
            default:
                OrderHistoryItemDomainModel orderHistoryItemDomainModel = this.item;
                this.action.invoke(new OpenOrderDetails(orderHistoryItemDomainModel.name, orderHistoryItemDomainModel.status));
                return Unit.INSTANCE;
        }
    }
}
