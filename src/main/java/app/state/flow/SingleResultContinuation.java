/*
 * Minimal continuation for owner.o holding only the resume value and the label. invokeSuspend
 * saves the value, sets the sign bit and calls owner.o(null, this).
 */
package app.state.flow;

import androidx.lifecycle.p1_2;

public final class SingleResultContinuation extends hu.c_2 {
    public final p1_2 owner;
    public Object value;
    public int state;

    public SingleResultContinuation(p1_2 owner, hu.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit of the label marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        return this.owner.o(null, this);
    }
}
