package app.checkout3;

import app.screens.RequestReorder;

import kotlin.jvm.functions.Function1;

/**
 * Click handler that sends $onAction a RequestReorder built from the captured order id, status and
 * item count. Both variants do the same.
 */
public final class OpenFormAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Function1 $onAction;
    public final String $orderId;
    public final String $orderStatus;
    public final int $itemCount;

    public OpenFormAction(Function1 function1, String str, String str2, int i, int variant) {
        this.variant = variant;
        this.$onAction = function1;
        this.$orderId = str;
        this.$orderStatus = str2;
        this.$itemCount = i;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // A new request is built on every invoke, so each click delivers its own
                    // instance.
                    RequestReorder requestReorder = new RequestReorder(this.$orderId, this.$orderStatus, this.$itemCount);
                    this.$onAction.invoke(requestReorder);
                    break;
                }
            default:
                {
                    RequestReorder requestReorder = new RequestReorder(this.$orderId, this.$orderStatus, this.$itemCount);
                    this.$onAction.invoke(requestReorder);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
