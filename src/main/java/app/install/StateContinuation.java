/*
 * Keeps the state of a suspended LogScope.execute call. On resumption invokeSuspend stores the
 * incoming result, sets the top bit of suspendState, and re-enters LogScope.execute with this same
 * object.
 */
package app.install;

import coroutines.Continuation2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public final class StateContinuation extends Continuation2 {
    public Object result;
    public int suspendState;
    public Function1 callback;
    public int index;
    public int count;
    public long timestamp;
    public final LogScope owner;

    public StateContinuation(LogScope owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of the saved
        // state unchanged.
        this.suspendState |= Integer.MIN_VALUE;
        return LogScope.execute(this.owner, this);
    }
}
