/*
 * Continuation for CartViewModel.buildCartItem. Its many fields (floats, iterators, collections,
 * strings, ints and a long) are slots where values can outlive a suspension point; holding
 * iterators in fields lets an iteration's position survive a suspension. invokeSuspend stores the
 * resumed value, sets the top bit of label and re-enters buildCartItem with five null arguments
 * and this object.
 */
package app.cart;

import android.net.Uri;

import app.cart.model.TextLayerWithPositionDomainModel;

import app.domain.OrderDetailsLayerDomainModel;

import kotlin.coroutines.Continuation;

import java.util.Collection;

import java.util.Iterator;

import java.util.List;

public final class OrderDetailsLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public float weight;
    public OrderDetailsLayerDomainModel price;
    public List shipments;
    public TextLayerWithPositionDomainModel payment;
    public Uri uri;
    public Object result;
    public int label;
    public final CartViewModel owner;

    public float scale;
    public Collection pendingItems;
    public Iterator pendingIterator;
    public String customerName;
    public String email;
    public String orderId;
    public String sku;
    public String title;
    public Iterator itemIterator;
    public Collection totalItems;
    public int quantity;
    public long timestamp;
    public int version;
    public int stockCount;
    public int step;
    public Collection discounts;
    public Collection notes;
    public int minQuantity;
    public int maxQuantity;
    public int width;
    public int pageCount;
    public String trackingNumber;
    public Collection taxes;
    public String phone;
    public int status;
    public int retryCount;
    public int height;
    public String locale;
    public String region;
    public String orderNumber;

    public OrderDetailsLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the label's other bits; for
        // example, a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return CartViewModel.buildCartItem(this.owner, null, null, null, null, null, this);
    }
}
