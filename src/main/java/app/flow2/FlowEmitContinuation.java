/*
 * Resumes a suspended FlowLambda.emit call. invokeSuspend records the value it was resumed with,
 * sets the sign bit of label, and calls emit again with a null value and this object as its
 * continuation.
 */
package app.flow2;

import app.checkout.ui.FlowLambda;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final FlowLambda this$0;
    public Object result;
    public int label;

    public FlowEmitContinuation(FlowLambda flowLambda, Continuation continuation) {
        super(continuation);
        this.this$0 = flowLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the call as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
