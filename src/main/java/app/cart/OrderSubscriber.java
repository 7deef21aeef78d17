/*
 * Continuation for PhotosFlowCollector.emit: invokeSuspend saves the resumed value, sets the top
 * bit of label and calls emit again on the same collector with a null value and this object.
 */
package app.cart;

import app.flow.PhotosFlowCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.Continuation;

public final class OrderSubscriber extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final PhotosFlowCollector owner;

    public OrderSubscriber(PhotosFlowCollector owner, Continuation continuation) {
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
