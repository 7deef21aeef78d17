/*
 * Continuation record for owner.r that also carries an nx.n1_2 repository field. Resuming stores
 * the incoming data, sets the label's sign bit and calls owner.r with itself.
 */
package app.state.flow;

import androidx.lifecycle.p1_2;

import nx.n1_2;

public final class RepositoryContinuation extends hu.c_2 {
    public n1_2 repository;
    public final p1_2 owner;
    public Object data;
    public int state;

    public RepositoryContinuation(p1_2 owner, hu.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        // The sign bit of the label marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        return this.owner.r(this);
    }
}
