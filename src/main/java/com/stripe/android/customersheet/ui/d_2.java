/*
 * Adapts a stored Function1 to a no-argument ActionCallback. The id in a picks which of seven
 * helpers receives the stored function when invoke() runs. The helper's return value becomes the
 * result.
 */
package com.stripe.android.customersheet.ui;

import function.ActionCallback;

import kotlin.jvm.functions.Function1;

public final class d_2 implements ActionCallback {
    // Selects which callback invoke() forwards to.
    public final int a;
    /**
     * The wrapped function; it is passed to the chosen helper as its only argument.
     */
    public final Function1 b;

    public d_2(Function1 function1, int id) {
        this.a = id;
        this.b = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return CustomerSheetScreenKt$CustomerSheetScreen$5.a(this.b);
            case 1:
                return CustomerSheetScreenKt$CustomerSheetScreen$5.c(this.b);
            case 2:
                return CustomerSheetScreenKt.m(this.b);
            case 3:
                return CustomerSheetScreenKt.i(this.b);
            case 4:
                return CustomerSheetScreenKt.f(this.b);
            case 5:
                return CustomerSheetScreenKt.a(this.b);
            // Any id outside 0 to 5, for example 6, reaches this branch.
            default:
                return CustomerSheetScreenKt.g(this.b);
        }
    }
}
