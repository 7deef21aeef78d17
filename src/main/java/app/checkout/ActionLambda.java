package app.checkout;

import bu.a0_2;

import app.checkout4.CheckoutCustomerInfoViewModel;

import maps.delegate.ResourceLookup;

/**
 * Kind 0 renders CheckoutScreen and any other kind CustomerInfoContent, both with the same owner
 * and three callbacks. start is not stored.
 */
public final class ActionLambda implements qu.m {
    public final int kind;

    public final CheckoutCustomerInfoViewModel owner;
    public final qu.a_2 first;
    public final qu.a_2 second;
    public final qu.a_2 third;
    public ActionLambda(CheckoutCustomerInfoViewModel owner, qu.a_2 first, qu.a_2 second, qu.a_2 third, int start, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composer, Object ints) {
        n1.m composer2 = (n1.m) composer;
        ((Integer)ints).intValue();

        // Computed once before the switch because both branches pass the same value.
        int flags = n1.b_2.G(1);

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
