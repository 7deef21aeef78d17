/*
 * Holds the suspend state for PhotosFlowCollector.emit. The resumed value is stored in result, and
 * invokeSuspend re-enters emit with this object so that label can carry the step.
 */
package app.cart5;

import app.flow.PhotosFlowCollector;

import kotlin.coroutines.Continuation;

// ---------------------------------------------------------------------------
// Continuation state for PhotosFlowCollector.emit()
// ---------------------------------------------------------------------------

public final class FlowEmitContinuation
       extends        hu.c_2
{

    public final PhotosFlowCollector owner;

    public Object result;
    public int    label;

    public FlowEmitContinuation(PhotosFlowCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // ORs in the sign bit and leaves the lower bits of label as they were, then calls emit
        // with null as its first argument.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
