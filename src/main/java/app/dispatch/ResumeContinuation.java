/*
 * Continuation for InteractionNode.emitStart. On resume it stores the value, sets the sign bit of
 * stateFlags and calls emitStart again, passing itself back.
 */
package app.dispatch;

import coroutines.Continuation2;
import interaction.InteractionEntry;

public final class ResumeContinuation extends Continuation2 {
    public final InteractionNode owner;
    public Object result;
    public int stateFlags;
    public InteractionEntry collector;
    public ResumeContinuation(InteractionNode owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return InteractionNode.emitStart(this.owner, this);
    }
}
