/*
 * Function1 that passes its argument, cast to AddPaymentMethodInteractor.State, and the two stored
 * flags b and c to the g method of AddAnotherPaymentMethod when a is 0 and of
 * AddFirstPaymentMethod for any other value.
 */
package com.stripe.android.paymentsheet.navigation;

import com.stripe.android.paymentsheet.ui.AddPaymentMethodInteractor;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    // a selects which screen builds the state: 0 adds another payment method, otherwise the first one
    public final int a;
    public final boolean b;
    public final boolean c;

    /**
     * The kind comes first, then the two flags, which are stored unchanged as b and c.
     */
    public a_2(int kind, boolean firstFlag, boolean secondFlag) {
        this.a = kind;
        this.b = firstFlag;
        this.c = secondFlag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                // A non-State argument makes this cast throw ClassCastException.
                return PaymentSheetScreen.AddAnotherPaymentMethod.g(this.b, this.c, (AddPaymentMethodInteractor.State) obj);
            default:
                return PaymentSheetScreen.AddFirstPaymentMethod.g(this.b, this.c, (AddPaymentMethodInteractor.State) obj);
        }
    }
}
