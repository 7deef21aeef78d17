/*
 * Continuation that stores the resumed result, sets the sign bit of label, and calls
 * FlowLambda.emit again with a null value and itself.
 */
package app.albums;

import app.checkout.ui.FlowLambda;

import kotlin.coroutines.Continuation;

public final class EmitContinuation extends hu.c_2 {
    public Object result;
    public int label;
    public final FlowLambda this$0;

    public EmitContinuation(final FlowLambda this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
