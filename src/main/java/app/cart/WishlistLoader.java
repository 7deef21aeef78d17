/*
 * Continuation for DelegatingHandler.handle: invokeSuspend stores the resumed value, sets the top
 * bit of label and calls handle again with a null argument and this object.
 */
package app.cart;

import app.core2.DelegatingHandler;

import kotlin.coroutines.Continuation;

public final class WishlistLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final DelegatingHandler owner;

    public WishlistLoader(DelegatingHandler owner, Continuation continuation) {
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
