/*
 * Sends a RequestRefund built from a refund URL, an order id and an order status to $onAction when
 * invoked.
 */
package app.checkout3;

import app.screens.RequestRefund;

import kotlin.jvm.functions.Function1;

public final class OpenDialogAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Function1 $onAction;
    public final String $refundUrl;
    public final String $orderId;
    public final String $orderStatus;

    /**
     * The argument order differs from OpenFormAction: variant comes first and the callback last.
     */
    public OpenDialogAction(int variant, String refundUrl, String orderId, String orderStatus, Function1 onAction) {
        this.variant = variant;
        this.$onAction = onAction;
        this.$refundUrl = refundUrl;
        this.$orderId = orderId;
        this.$orderStatus = orderStatus;
    }

    @Override
    public final Object invoke() {
        // Both branches send the same RequestRefund, so variant does not change the result.
        switch (variant) {
            case 0:
                {
                    // A new RequestRefund is created on each invoke from values fixed at
                    // construction.
                    this.$onAction.invoke(new RequestRefund(this.$refundUrl, this.$orderId, this.$orderStatus));
                    break;
                }
            default:
                {
                    this.$onAction.invoke(new RequestRefund(this.$refundUrl, this.$orderId, this.$orderStatus));
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
