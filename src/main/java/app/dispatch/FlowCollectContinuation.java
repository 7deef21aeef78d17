/*
 * Continuation for InteractionNode.emitStop. On resume it stores the value and sets the sign bit
 * of stateFlags. It then calls emitStop again with itself, so emitStop receives the stored value
 * and flags.
 */
package app.dispatch;

import coroutines.Continuation2;

public final class FlowCollectContinuation extends Continuation2 {
    public final InteractionNode owner;
    public Object result;
    public int stateFlags;
    public FlowCollectContinuation(InteractionNode owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return InteractionNode.emitStop(this.owner, this);
    }
}
