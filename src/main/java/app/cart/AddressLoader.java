/*
 * Keeps the pending address list, the last resumed value and a label for
 * CartViewModel.removeSelectedItems; resuming sets the label's top bit and re-enters that method
 * with a null argument and this object.
 */
package app.cart;

import kotlin.coroutines.Continuation;

import java.util.List;

public final class AddressLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List addresses;
    public Object result;
    public int label;
    public final CartViewModel owner;

    public AddressLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CartViewModel.removeSelectedItems(this.owner, null, this);
    }
}
