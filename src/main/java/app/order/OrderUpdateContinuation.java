/*
 * Resume state for OrderPlacer.reportOrderSuccess; its id, note, text and list fields are
 * untouched here. Resuming saves the result, sets the sign bit of label and calls
 * reportOrderSuccess with itself as the last argument.
 */
package app.order;

import com.quarera.services.order.OrderPlacer;
import java.util.List;

public final class OrderUpdateContinuation extends hu.c_2 {
    public Object result;
    public int label;
    public String orderId;
    public String note;
    public List list;
    public String text;
    public final OrderPlacer orderPlacer;

    public OrderUpdateContinuation(OrderPlacer orderPlacer, hu.c_2 completion) {
        super(completion);
        this.orderPlacer = orderPlacer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.orderPlacer.reportOrderSuccess(null, null, null, null, this);
    }
}
