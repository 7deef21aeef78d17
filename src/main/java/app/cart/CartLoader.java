/*
 * Continuation for CartViewModel.loadCartItem: invokeSuspend stores the resumed value, sets the
 * top bit of label and calls loadCartItem again with a null argument and this object.
 */
package app.cart;

import kotlin.coroutines.Continuation;

public final class CartLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final CartViewModel owner;

    public CartLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CartViewModel.loadCartItem(this.owner, null, this);
    }
}
