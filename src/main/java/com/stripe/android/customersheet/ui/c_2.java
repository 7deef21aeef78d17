/*
 * Wraps a Function1 so that one class can stand in for several one-argument callbacks. The id in a
 * picks which helper gets the stored function and the incoming value, cast to the type that branch
 * expects. The helper's return value becomes the result of invoke().
 */
package com.stripe.android.customersheet.ui;

import com.stripe.android.lpmfoundations.luxe.SupportedPaymentMethod;
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod;
import com.stripe.android.paymentsheet.forms.FormFieldValues;
import com.stripe.android.paymentsheet.model.PaymentSelection;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    // Selects which callback invoke() forwards to.
    public final int a;
    /**
     * The wrapped function, handed unchanged to every branch's helper together with the argument.
     */
    public final Function1 b;

    public c_2(Function1 function1, int id) {
        this.a = id;
        this.b = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the branch's type. For id 1 it must be a FormFieldValues, and
        // any id above 2 casts it to PaymentSelection.
        switch (this.a) {
            case 0:
                return CustomerSheetScreenKt$AddPaymentMethod$3.a(this.b, (SupportedPaymentMethod) obj);
            case 1:
                return CustomerSheetScreenKt$AddPaymentMethod$3.c(this.b, (FormFieldValues) obj);
            case 2:
                return CustomerSheetScreenKt.h(this.b, (DisplayableSavedPaymentMethod) obj);
            default:
                return CustomerSheetScreenKt.j(this.b, (PaymentSelection) obj);
        }
    }
}
