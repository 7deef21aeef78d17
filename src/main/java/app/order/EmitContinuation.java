/*
 * Holds the resume state for FlowCollectorTask.emit: when resumed it saves the result and calls
 * emit again, passing itself so the call can continue.
 */
package app.order;

import app.core.FlowCollectorTask;
import kotlin.coroutines.Continuation;

public final class EmitContinuation extends hu.c_2 {
    public Object result;
    public int label;
    public final FlowCollectorTask task;

    public EmitContinuation(FlowCollectorTask task, Continuation continuation) {
        super(continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend call
        this.label |= Integer.MIN_VALUE;
        return this.task.emit(null, this);
    }
}
