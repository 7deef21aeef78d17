/*
 * Turns a click into an action sent to $onAction, built from the order details held in the stored
 * SuccessState.
 */
package app.checkout3;

import app.domain.OrderDetailsDomainModel;

import app.screens.NavigateToOrderItems;
import app.screens.RequestReorder;
import app.screens.SuccessState;

import kotlin.jvm.functions.Function1;

public final class OpenDetailsAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Function1 $onAction;
    /**
     * Read on each invoke; getOrderDetails has to return a non-null value, or the id lookup throws
     * NullPointerException.
     */
    public final SuccessState $state;

    public OpenDetailsAction(Function1 onAction, SuccessState state, int variant) {
        this.variant = variant;
        this.$onAction = onAction;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        // Variant 0 asks to navigate to the order's items; every other value asks for a reorder.
        switch (variant) {
            case 0:
                {
                    // The id is read from $state when the action is invoked, not when it is built.
                    this.$onAction.invoke(new NavigateToOrderItems(this.$state.getOrderDetails().getId()));
                    break;
                }
            default:
                {
                    OrderDetailsDomainModel orderDetails = this.$state.getOrderDetails();
                    // The item count is computed at click time from the order details held in
                    // $state.
                    this.$onAction.invoke(new RequestReorder(orderDetails.getId(), orderDetails.getStatus(), orderDetails.totalQuantity()));
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
