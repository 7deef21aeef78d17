/*
 * Continuation used by FlowLambda.emit, holding the downstream collector, two ints and an item
 * list between suspensions. When resumed, invokeSuspend saves the value, sets label's top bit and
 * calls emit again with null and this object.
 */
package app.cart;

import app.checkout.ui.FlowLambda;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import flows.StateFlowCollector;

public final class OrderCollector extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StateFlowCollector collector;
    public Object result;
    public int label;
    public final FlowLambda owner;

    public int count;
    public int index;
    public ArrayList items;

    public OrderCollector(FlowLambda owner, Continuation continuation) {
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
