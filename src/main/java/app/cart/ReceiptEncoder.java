/*
 * Continuation for CartViewModel.uploadBitmap that holds an output and an input byte stream across
 * suspensions; invokeSuspend saves the resumed value, sets the top bit of written, which takes the
 * label's role here, and calls uploadBitmap again with nulls and this object.
 */
package app.cart;

import kotlin.coroutines.Continuation;

import java.io.ByteArrayInputStream;

import java.io.ByteArrayOutputStream;

public final class ReceiptEncoder extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ByteArrayOutputStream output;
    public ByteArrayInputStream input;
    public Object result;
    public int written;
    public final CartViewModel owner;

    public ReceiptEncoder(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.written |= Integer.MIN_VALUE;
        return CartViewModel.uploadBitmap(this.owner, null, null, null, this);
    }
}
