/*
 * Continuation for PhotosFlowCollector.emit: on resume it stores the value in result, sets label's
 * sign bit and re-enters emit on its owner with a null argument and itself as the continuation.
 */
package app.cart;

import app.flow.PhotosFlowCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.Continuation;

public final class PaymentSubscriber extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final PhotosFlowCollector owner;

    public PaymentSubscriber(PhotosFlowCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
