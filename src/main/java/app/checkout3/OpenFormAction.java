/*
 * Sends a RequestReorder with an order id, a status and an item count to $onAction when invoked.
 */
package app.checkout3;

import app.screens.RequestReorder;

import kotlin.jvm.functions.Function1;

public final class OpenFormAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Function1 $onAction;
    public final String $orderId;
    public final String $orderStatus;
    /**
     * Fixed at construction, unlike OpenDetailsAction, which computes the count from the order
     * details at click time.
     */
    public final int $itemCount;

    public OpenFormAction(Function1 onAction, String orderId, String orderStatus, int itemCount, int variant) {
        this.variant = variant;
        this.$onAction = onAction;
        this.$orderId = orderId;
        this.$orderStatus = orderStatus;
        this.$itemCount = itemCount;
    }

    @Override
    public final Object invoke() {
        // Both branches build the same RequestReorder, so variant does not change the result.
        switch (variant) {
            case 0:
                {
                    this.$onAction.invoke(new RequestReorder(this.$orderId, this.$orderStatus, this.$itemCount));
                    break;
                }
            default:
                {
                    this.$onAction.invoke(new RequestReorder(this.$orderId, this.$orderStatus, this.$itemCount));
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
