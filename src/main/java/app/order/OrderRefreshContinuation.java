/*
 * Resume state for OrderPlacer.buildOrder, with slots for an order, a list and three ArrayLists
 * that this class never reads or writes itself. Resuming stores the result, flags label and calls
 * buildOrder again with itself.
 */
package app.order;

import com.quarera.services.order.OrderModel;
import com.quarera.services.order.OrderPlacer;
import java.util.ArrayList;
import java.util.List;

public final class OrderRefreshContinuation extends hu.c_2 {
    public ArrayList otherItems;
    public Object result;
    public int label;
    public OrderModel order;
    public List list;
    public ArrayList items;
    public ArrayList pendingItems;
    public final OrderPlacer orderPlacer;

    public OrderRefreshContinuation(OrderPlacer orderPlacer, hu.c_2 completion) {
        super(completion);
        this.orderPlacer = orderPlacer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.orderPlacer.buildOrder(null, null, this);
    }
}
