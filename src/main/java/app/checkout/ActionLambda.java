/*
 * Compose content lambda that renders checkout content for one CheckoutCustomerInfoViewModel and
 * three Function0 callbacks. Kind 0 draws CheckoutPaymentFormKt.CheckoutScreen, and any other kind
 * draws ResourceLookup.CustomerInfoContent with the same four arguments and the composer.
 */
package app.checkout;

import kotlin.Unit;

import app.checkout4.CheckoutCustomerInfoViewModel;

import maps.delegate.ResourceLookup;

public final class ActionLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public final CheckoutCustomerInfoViewModel owner;
    public final kotlin.jvm.functions.Function0 first;
    public final kotlin.jvm.functions.Function0 second;
    public final kotlin.jvm.functions.Function0 third;
    public ActionLambda(CheckoutCustomerInfoViewModel owner, kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, kotlin.jvm.functions.Function0 third, int start, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composer, Object ints) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Integer)ints).intValue();

        // The flags handed to the callee come from the constant 1, so each call passes the same
        // value whatever Integer the caller supplied.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);

        // Any kind other than 0 falls to CustomerInfoContent, so kind 1 and kind 7 render the same
        // content.
        switch (kind) {
            case 0: {
                CheckoutPaymentFormKt.CheckoutScreen(this.owner,
                        this.first, this.second, this.third, composer2, flags);
                break;
            }
            default: {
                ResourceLookup.CustomerInfoContent(this.owner,
                        this.first, this.second, this.third, composer2, flags);
            }
        }
        return a0_2.a;
    }
}
