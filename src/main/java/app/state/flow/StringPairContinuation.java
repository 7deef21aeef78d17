/*
 * Continuation for owner.n that keeps two strings beside the resume value and the label. On
 * resumption it stores the value, sets the label's sign bit and calls owner.n with three nulls and
 * itself.
 */
package app.state.flow;

import androidx.lifecycle.p1_2;

public final class StringPairContinuation extends hu.c_2 {
    public final p1_2 owner;
    public String first;
    public String second;
    public Object value;
    public int state;

    public StringPairContinuation(p1_2 owner, hu.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit of the label marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        return this.owner.n(null, null, null, this);
    }
}
