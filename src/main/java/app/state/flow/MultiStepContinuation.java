/*
 * Continuation record for owner.v that keeps three strings, two tx.c_2 values, an item, a Payload
 * and counters between suspensions. invokeSuspend stores the resume value, sets the label's sign
 * bit and calls owner.v(null, null, this).
 */
package app.state.flow;

import androidx.lifecycle.p1_2;

import progress.Payload;

public final class MultiStepContinuation extends hu.c_2 {
    public tx.a_2 holder;
    public final p1_2 owner;
    public String first;
    public String second;
    public String third;
    public Object value;
    public int state;
    public tx.c_2 primary;
    public tx.c_2 secondary;
    public Object item;
    public Payload payload;
    public int count;
    public int index;

    public MultiStepContinuation(p1_2 owner, hu.c_2 continuation) {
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
