/*
 * Resume state for OrderPlacer.countFailedUploads: on resume it records the result, marks the
 * label and calls the method again with itself.
 */
package app.order;

import com.quarera.services.order.OrderPlacer;

public final class OrderFetchContinuation extends hu.c_2 {
    public Object result;
    public int label;
    public final OrderPlacer orderPlacer;

    public OrderFetchContinuation(OrderPlacer orderPlacer, hu.c_2 completion) {
        super(completion);
        this.orderPlacer = orderPlacer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.orderPlacer.countFailedUploads(this);
    }
}
