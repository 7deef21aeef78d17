/*
 * Continuation for owner.v with only the resume value and the label. Resuming stores the value,
 * sets the sign bit and calls owner.v(null, null, this).
 */
package app.state.flow;

import androidx.lifecycle.p1_2;

public final class ValueContinuation extends hu.c_2 {
    public final p1_2 owner;
    public Object value;
    public int state;

    public ValueContinuation(p1_2 owner, hu.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit of the label marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        return this.owner.v(null, null, this);
    }
}
