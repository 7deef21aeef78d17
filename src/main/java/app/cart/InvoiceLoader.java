/*
 * Continuation for InvoiceHandler.handle: invokeSuspend saves the resumed value in result, sets
 * the sign bit of label and re-enters handle with a null argument and this object.
 */
package app.cart;

import kotlin.coroutines.Continuation;

import invoice.InvoiceHandler;

public final class InvoiceLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final InvoiceHandler owner;

    public InvoiceLoader(InvoiceHandler owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
