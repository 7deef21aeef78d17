/*
 * Resume state for the static OrderPlacer.placeOrder; on resume it stores the result and re-enters
 * placeOrder with null arguments and itself.
 */
package app.order;

import com.quarera.services.order.OrderModel;
import com.quarera.services.order.OrderPlacer;
import java.util.List;

public final class OrderLoadContinuation extends hu.c_2 {
    public int label;
    public OrderModel order;
    public String orderId;
    public List list;
    public Object result;
    public final OrderPlacer orderPlacer;

    public OrderLoadContinuation(OrderPlacer orderPlacer, hu.c_2 completion) {
        super(completion);
        this.orderPlacer = orderPlacer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit; the other label bits stay as they
        // were.
        this.label |= Integer.MIN_VALUE;
        return OrderPlacer.placeOrder(this.orderPlacer, null, null, this);
    }
}
