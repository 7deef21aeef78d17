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
     * str is the refund URL, str2 the order id, str3 the status.
     */
    public OpenDialogAction(int variant, String str, String str2, String str3, Function1 function1) {
        this.variant = variant;
        this.$onAction = function1;
        this.$refundUrl = str;
        this.$orderId = str2;
        this.$orderStatus = str3;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Each invoke builds a fresh RequestRefund from the values captured at
                    // construction.
                    RequestRefund requestRefund = new RequestRefund(this.$refundUrl, this.$orderId, this.$orderStatus);
                    this.$onAction.invoke(requestRefund);
                    break;
                }
            default:
                {
                    RequestRefund requestRefund = new RequestRefund(this.$refundUrl, this.$orderId, this.$orderStatus);
                    this.$onAction.invoke(requestRefund);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
