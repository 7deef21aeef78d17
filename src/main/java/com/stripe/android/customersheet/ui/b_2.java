/*
 * Works like a_2 for composable calls that take two objects. It has two untyped slots, d and y,
 * two pass-through ints, b and c, and an id in a that invoke() switches on. It covers cases 0 to
 * 11 plus a default branch. invoke() casts the slots back to each target's parameter types and
 * appends the Composer and the unboxed Integer it receives. Which slot goes first in the call
 * depends on the id, so callers must fill d and y as the chosen branch expects.
 */
package com.stripe.android.customersheet.ui;

import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.customersheet.CustomerSheetViewState;
import com.stripe.android.link.LinkAppearance;
import com.stripe.android.link.theme.ColorKt;
import com.stripe.android.link.theme.ThemeKt;
import com.stripe.android.link.ui.LinkLoadingScreenKt;
import com.stripe.android.link.ui.ScrollableTopLevelColumnKt;
import com.stripe.android.link.ui.menu.LinkMenuItem;
import com.stripe.android.link.ui.menu.LinkMenuKt;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingViewModel;
import com.stripe.android.paymentsheet.ui.AddPaymentMethodInteractor;
import com.stripe.android.paymentsheet.ui.AddPaymentMethodKt;
import com.stripe.android.paymentsheet.ui.GooglePayButtonKt;
import com.stripe.android.paymentsheet.ui.PrimaryButton;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutInteractor;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutUIKt;
import com.stripe.android.ui.core.elements.AuBecsDebitMandateElementUIKt;
import com.stripe.android.ui.core.elements.AuBecsDebitMandateTextElement;
import com.stripe.android.ui.core.elements.MandateTextElement;
import com.stripe.android.ui.core.elements.MandateTextUIKt;
import com.stripe.android.uicore.SectionStyle;

import function.ComposableBlock;
import function.ComposableFunction2;

import loading.LoadingState;

import modifier.ComposeModifier;

import runtime.Composer;

public final class b_2 implements ComposableFunction2 {
    // Selects which composable invoke() restarts.
    public final int a;
    /**
     * Usually the main subject of the call, such as a view model, interactor, element or state,
     * depending on a.
     */
    public final Object d;
    /**
     * Holds a ComposeModifier in most branches, but ids 1 and 2 cast it to ComposableFunction2
     * content instead.
     */
    public final Object y;
    /**
     * b and c are passed through unchanged as the two ints before the Composer in every branch.
     */
    public final int b;
    public final int c;

    /**
     * Stores the modifier in y and the other object in d. This suits branches such as 3, 4 and 8,
     * which pass y first, as well as those that pass d first, since the stored layout is the same.
     */
    public b_2(int changed, int changed1, int id, Object obj, ComposeModifier composeModifier) {
        this.a = id;
        this.y = composeModifier;
        this.d = obj;
        this.b = changed;
        this.c = changed1;
    }

    /**
     * Generic form for targets whose second object is not a modifier. For id 1, obj must be a
     * SectionStyle and obj2 a ComposableFunction2.
     */
    public b_2(int changed, int changed1, int id, Object obj, Object obj2) {
        this.a = id;
        this.d = obj;
        this.y = obj2;
        this.b = changed;
        this.c = changed1;
    }

    /**
     * obj must be a Composer and obj2 a non-null Integer, or the cast or unboxing throws.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return CustomerSheetScreenKt.c((CustomerSheetViewState.UpdatePaymentMethod) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ColorKt.a((SectionStyle) this.d, (ComposableFunction2) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ThemeKt.c((LinkAppearance) this.d, (ComposableFunction2) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return LinkLoadingScreenKt.a((ComposeModifier) this.y, (LoadingState) this.d, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return ScrollableTopLevelColumnKt.a((ComposeModifier) this.y, (ComposableBlock) this.d, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return WalletScreenKt.t((ResolvableString) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return PollingScreenKt.a((PollingViewModel) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return AddPaymentMethodKt.c((AddPaymentMethodInteractor) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return GooglePayButtonKt.h((ComposeModifier) this.y, (PrimaryButton.State) this.d, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return PaymentMethodVerticalLayoutUIKt.e((PaymentMethodVerticalLayoutInteractor) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                return AuBecsDebitMandateElementUIKt.a((AuBecsDebitMandateTextElement) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return MandateTextUIKt.a((MandateTextElement) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            // Reached by any id other than 0 to 11; casts d to LinkMenuItem and y to
            // ComposeModifier.
            default:
                return LinkMenuKt.c((LinkMenuItem) this.d, (ComposeModifier) this.y, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
