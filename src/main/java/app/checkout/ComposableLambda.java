/*
 * Compose content lambda that dispatches on kind to one of fourteen branches, each calling a
 * screen or section function with up to four stored arguments plus the composer. Callers fill
 * first, second, third and fourth as Objects, and each branch casts them back to the types its
 * callee expects, so a kind paired with the wrong argument types fails with ClassCastException on
 * invoke. Branches 0, 1 and 7 to 11 derive changed flags from flags | 1. Branches 2 to 6 pass
 * flags and the caller's raw Integer straight to Stripe UI functions and return their result. The
 * default branch uses flags as an ordinary argument.
 */
package app.checkout;

import kotlin.Unit;

import com.google.android.gms.internal.measurement.e5;
import com.quarera.pelredor.features.gallery.screens.photos.PhotosState$Success;
import com.stripe.android.link.ui.oauth.OAuthConsentScreenKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodScreenKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodState;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenKt;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenState;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.link.ui.wallet.WalletViewModel;
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod;
import com.stripe.android.paymentsheet.ui.EditCardDetailsInteractor;
import com.stripe.android.paymentsheet.ui.RemovePaymentMethodDialogUIKt;
import com.stripe.android.uicore.image.StripeImageLoader;

import app.checkout4.CheckoutCustomerInfoViewModel;
import app.checkout4.SnackBarState;

import app.feedback.FeedbackState;

import app.fonts.FontSelectorKt;
import app.fonts.FontSelectorState;

import checkout2.CheckoutInputDomainModel;

import kotlin.jvm.functions.Function1;

import app.orders2.OrderHistoryScreenKt;
import app.orders2.OrdersSuccess;

import org.json.JSONArray;

import text.TextHelper;

import app.checkout.thankyou.ThankYouScreenKt;

import app.permission.UiSupport;

import androidx.compose.ui.Modifier;

public final class ComposableLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public final int flags;

    /**
     * Builds kind 13, which lands in the default branch. Here flags is forwarded to
     * fontSelectorScreen as its first parameter rather than used to derive changed flags.
     */
    public ComposableLambda(int flags, FontSelectorState first, Function1 second, kotlin.jvm.functions.Function0 third, kotlin.jvm.functions.Function0 fourth, int start) {
        this.kind = 13;
        this.flags = flags;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The third parameter is named fourth, so the third argument goes into field fourth and the
     * fourth argument into field third. Branches that read fourth before third hand the callee the
     * values in the order this constructor received them. Those branches are 0, 2, 5, 7, 8, 9, 11
     * and 12.
     */
    public ComposableLambda(Object first, Object second, Object fourth, Object third, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Same layout as the Object constructor but in natural order, with third typed Function0 and
     * fourth typed bu.e_2.
     */
    public ComposableLambda(Object first, Object second, kotlin.jvm.functions.Function0 third, bu.e_2 fourth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Always kind 1. The kotlin.jvm.functions.Function3 goes to fourth and the other arguments shift forward, which matches
     * how case 1 reads them.
     */
    public ComposableLambda(kotlin.jvm.functions.Function3 first, Modifier second, Function1 third, Function1 fourth, int flags) {
        this.kind = 1;
        this.fourth = first;
        this.first = second;
        this.second = third;
        this.third = fourth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg0;
        ((Integer)arg1).intValue();

        // Branches 2 to 6 re-read arg1 as an int and pass it on together with flags; the other
        // branches do not read it.
        switch (kind) {
            case 0: {
                // OR-ing in 1 sets the lowest bit before updateChangedFlags, so flags 6 becomes
                // updateChangedFlags(7).
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // The Function3 is taken from fourth and the Function0 from third, the reverse of
                // the field order.
                CheckoutPaymentFormKt.PaymentCardForm(
                        (CheckoutInputDomainModel) first, (JSONArray) second,
                        (kotlin.jvm.functions.Function3) fourth, (kotlin.jvm.functions.Function0) third, composer, changedFlags);
                return a0_2.a;
            }
            case 1: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                TextHelper.Content(
                        (kotlin.jvm.functions.Function3) fourth, (Modifier) first,
                        (Function1) second, (Function1) third, composer, changedFlags);
                return a0_2.a;
            }
            case 2: {
                // Returns the callee's own result instead of a0_2.a, and passes fourth ahead of
                // third among the String arguments.
                return OAuthConsentScreenKt.d(
                        (StripeImageLoader) first,
                        (String) second, (String) fourth, (String) third, flags, composer,
                        (int) (Integer) arg1);
            }
            case 3: {
                // Arguments follow field order, and flags and the caller's Integer go through
                // unchanged, with no updateChangedFlags step.
                return PaymentMethodScreenKt.a(
                        (PaymentMethodState) first,
                        (Function1) second, (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function0) fourth, flags, composer, (int)(Integer)arg1);
            }
            case 4: {
                return UpdateCardScreenKt.a(
                        (EditCardDetailsInteractor) first, (UpdateCardScreenState) second,
                        (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function0) fourth, flags, composer, (int)(Integer)arg1);
            }
            case 5: {
                // fourth is passed as the first Function1 and third as the Function0. A kind-5
                // lambda built by the Object constructor therefore gives WalletScreenKt.f its
                // callbacks in the order the caller passed them.
                return WalletScreenKt.f(
                        (WalletViewModel) first, (Function1) second, (Function1) fourth,
                        (kotlin.jvm.functions.Function0) third,
                        flags, composer, (int)(Integer)arg1);
            }
            case 6: {
                return RemovePaymentMethodDialogUIKt.a(
                        (DisplayableSavedPaymentMethod) first, (String) second,
                        (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function0) fourth,
                        flags, composer, (int)(Integer)arg1);
            }
            case 7: {
                // second and fourth are cast to Double, so each must be a boxed Double or null; an
                // Integer in either slot throws ClassCastException.
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ThankYouScreenKt.OrderPlacedSection(
                        (Modifier) first, (Double) second,
                        (Double) fourth, (String) third,
                        composer, changedFlags);
                return a0_2.a;
            }
            case 8: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                OrderHistoryScreenKt.OrderHistoryList(
                        (Modifier) first, (OrdersSuccess) second,
                        (Function1) fourth, (Function1) third,
                        composer, changedFlags);
                return a0_2.a;
            }
            case 9: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                UiSupport.GalleryContent(
                        (Modifier) first, (PhotosState$Success) second,
                        (v1.b_2) fourth, (Function1) third,
                        composer, changedFlags);
                return a0_2.a;
            }
            case 10: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                e5.g(
                        (CheckoutCustomerInfoViewModel) first, (SnackBarState) second,
                        (kotlin.jvm.functions.Function0) third,
                        (v1.b_2) fourth, composer, changedFlags);
                return a0_2.a;
            }
            case 11: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                UiSupport.FeedbackContent(
                        (String) first, (Integer) second,
                        (FeedbackState) fourth, (Function1) third, composer, changedFlags);
                return a0_2.a;
            }
            // Calls e on the v1.b_2 held in first. Unlike the other branches, the 1 is OR-ed after
            // updateChangedFlags rather than before, so flags 6 yields updateChangedFlags(6) | 1.
            case 12: {
                ((v1.b_2)first).e(
                        second,fourth, third, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags) | 1);
                return a0_2.a;
            }
            default: {
                // Changed flags come from the constant 1 here, because flags is passed as
                // fontSelectorScreen's first argument instead.
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                FontSelectorKt.fontSelectorScreen(
                        flags, (FontSelectorState) first, (Function1) second,  (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function0) fourth,
                        composer, changedFlags);
            }
        }
        // Only the default branch reaches this return; every numbered case returns inside the
        // switch.
        return a0_2.a;
    }
}
