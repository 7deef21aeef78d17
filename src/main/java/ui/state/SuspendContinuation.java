/*
 * Holds a model, a Frame, a result and label bits across calls, and invokeSuspend re-enters
 * owner.A with this object.
 */
package ui.state;

import androidx.lifecycle.p1_2;

import app.frame.Frame;
import app.textlayer.TextViewLayerState;
import coroutines.c_2;

public final class SuspendContinuation extends c_2 {
    public final p1_2 owner;

    public TextViewLayerState model;

    public Frame action;

    public Object result;

    public int labelBits;

    public SuspendContinuation(p1_2 owner, c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the top bit keeps the low 31 bits, so a labelBits of 1 becomes 0x80000001 before
        // owner.A is called with this object as its last argument.
        labelBits |= Integer.MIN_VALUE;
        return owner.A(null, null, this);
    }
}
