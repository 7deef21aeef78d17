/*
 * Suspend body that adds one cart item through the fragment's cart operations, using product,
 * quantity, template, totals, size, price, crop mode and crop info captured at construction.
 * create copies every captured value into a new instance bound to a given continuation, and invoke
 * creates one and runs it at once. The body never returns the suspended marker; it always finishes
 * with a0_2.a.
 */
package app.cart.callbacks;

import app.cart.CartViewModel;

import app.crop2.CropInfo;

import app.install.TrackingScreen;

import kotlin.Unit;

import com.quarera.pelredor.ui.cart.CartFragment;

import crop.CropMode;

import coroutines.j_2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

// Coroutine body that adds the item to the cart.
public final class SaveCartItemContinuation extends j_2 implements Function2 {
    public final CartFragment $fragment;
    public final CropInfo $metadata;
    public final CropMode $options;
    public final String $productId;
    public final int $quantity;
    public final int $size;
    public final String $templateId;
    public final int $totalItems;
    public final long $totalPrice;

    public SaveCartItemContinuation(final CartFragment $fragment, final String $productId, final int $quantity, final String $templateId, final int $totalItems, final int $size, final long $totalPrice, final CropMode $options, final CropInfo $metadata, final Continuation continuation) {
        super(2, continuation);
        this.$fragment = $fragment;
        this.$productId = $productId;
        this.$quantity = $quantity;
        this.$templateId = $templateId;
        this.$totalItems = $totalItems;
        this.$size = $size;
        this.$totalPrice = $totalPrice;
        this.$options = $options;
        this.$metadata = $metadata;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final CropMode $options = this.$options;
        final CropInfo $metadata = this.$metadata;
        return new SaveCartItemContinuation(this.$fragment, this.$productId, this.$quantity, this.$templateId, this.$totalItems, this.$size, this.$totalPrice, $options, $metadata, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SaveCartItemContinuation)this.create(o, (Continuation)o2)).invokeSuspend(a0_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object suspendedState) {
        final Object coroutine_SUSPENDED = gu.a_2.COROUTINE_SUSPENDED;
        // The incoming state is passed to fe.b_2.H before the cart call runs.
        fe.b_2.H(suspendedState);
        final TrackingScreen[] values = TrackingScreen.$VALUES;
        ((CartViewModel)this.$fragment.getCartOps()).addCartItem(this.$productId, this.$quantity, this.$templateId, this.$totalItems, this.$size, this.$totalPrice, "cartItem", this.$options, this.$metadata, Boolean.FALSE);
        return a0_2.a;
    }
}
