/*
 * Resume state for OrderPlacer.submitOrder; besides result and label it carries a
 * GalleryRepository, an order id, a note, text and a list, none used here. invokeSuspend records
 * the result and re-enters submitOrder, passing four nulls and itself.
 */
package app.order;

import app.media2.GalleryRepository;
import com.quarera.services.order.OrderPlacer;
import java.util.List;

public final class OrderSubmitContinuation extends hu.c_2 {
    public GalleryRepository repository;
    public Object result;
    public int label;
    public String orderId;
    public String note;
    public List list;
    public String text;
    public final OrderPlacer orderPlacer;

    public OrderSubmitContinuation(OrderPlacer orderPlacer, hu.c_2 completion) {
        super(completion);
        this.orderPlacer = orderPlacer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.orderPlacer.submitOrder(null, null, null, null, this);
    }
}
