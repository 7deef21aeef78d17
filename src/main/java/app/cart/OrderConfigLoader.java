/*
 * Carries a CropMode and a CropInfo for CartViewModel.updateCartItem across a suspension; on
 * resume, invokeSuspend records the value, sets label's sign bit and calls updateCartItem with
 * three null arguments and itself.
 */
package app.cart;

import app.crop2.CropInfo;

import kotlin.coroutines.Continuation;

import cropping.CropMode;

public final class OrderConfigLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CropMode config;
    public CropInfo request;
    public Object result;
    public int label;
    public final CartViewModel owner;

    public OrderConfigLoader(CartViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CartViewModel.updateCartItem(this.owner, null, null, null, this);
    }
}
