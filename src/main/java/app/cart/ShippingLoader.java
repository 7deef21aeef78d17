/*
 * Continuation for CartViewModel.uploadImage, an instance method called on owner, holding a
 * CropInfo, two ints, two strings and a Uri between suspensions; the resumed value lands in
 * response before label's sign bit is set and uploadImage is re-entered.
 */
package app.cart;

import android.net.Uri;

import app.crop2.CropInfo;

import kotlin.coroutines.Continuation;

public final class ShippingLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CropInfo request;
    public Object response;
    public int label;
    public final CartViewModel owner;

    public int endIndex;
    public int startIndex;
    public String token;
    public Uri uri;
    public String id;

    public ShippingLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object response) {
        this.response = response;
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadImage(null, null, null, null, this);
    }
}
