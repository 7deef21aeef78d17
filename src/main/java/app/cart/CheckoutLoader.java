/*
 * Holds in its fields the values that CartViewModel.prepareReorderImage keeps across suspensions,
 * including strings, crop data, a Uri, several ints and a CoroutineScope. On resume, invokeSuspend
 * records the value, sets the top bit of label and calls prepareReorderImage again.
 */
package app.cart;

import android.net.Uri;

import app.crop2.CropInfo;

import kotlin.coroutines.Continuation;

import concurrent.CoroutineScope;

import cropping.CropMode;

public final class CheckoutLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int delayMillis;
    public String customerId;
    public CropInfo payment;
    public CropMode shippingAddress;
    public String couponCode;
    public Uri receiptUri;
    public String orderId;
    public Object result;
    public int label;
    public final CartViewModel owner;

    public int attempts;
    public CoroutineScope cart;
    public int maxAttempts;

    public CheckoutLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Every argument is null or zero; the only live input is this object, whose fields carry
        // everything forward.
        return CartViewModel.prepareReorderImage(this.owner, null, null, null, null, null, 0, null, null, this);
    }
}
