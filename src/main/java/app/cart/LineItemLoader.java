/*
 * Continuation for CartViewModel.removeCartItems that keeps an ArrayList of lines across
 * suspension; invokeSuspend saves the resumed value, marks label's top bit and re-enters
 * removeCartItems with a null argument and itself.
 */
package app.cart;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

public final class LineItemLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ArrayList lines;
    public Object result;
    public int label;
    public final CartViewModel owner;

    public LineItemLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CartViewModel.removeCartItems(this.owner, null, this);
    }
}
