/*
 * Keeps a text-layer model and three strings for CartViewModel.copyPhotoToCache between
 * suspensions. On resume, invokeSuspend records the value, sets label's sign bit and calls
 * copyPhotoToCache with four null arguments and itself as the continuation.
 */
package app.cart;

import app.cart.model.TextLayerWithPositionDomainModel;

import kotlin.coroutines.Continuation;

public final class RefundLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TextLayerWithPositionDomainModel amount;
    public String currency;
    public String orderId;
    public String reason;
    public Object result;
    public int label;
    public final CartViewModel owner;

    public RefundLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CartViewModel.copyPhotoToCache(this.owner, null, null, null, null, this);
    }
}
