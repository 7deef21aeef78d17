/*
 * Continuation that saves the resumed result, sets the sign bit of label, and calls
 * TaggedHolder.loadProductModel again with a null argument and itself.
 */
package app.repository2;

import app.dispatch3.TaggedHolder;

public final class SuspendOwnerContinuation extends hu.c_2 {
    public Object result;
    public int label;
    public final TaggedHolder this$0;

    public SuspendOwnerContinuation(final TaggedHolder this$0, final hu.c_2 continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadProductModel(null, this);
    }
}
