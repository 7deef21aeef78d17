/*
 * Holds a pending composable call as an opcode, two argument slots and an int, so one class can
 * stand in for many different two-argument composable lambdas. The constructors differ only in
 * which argument lands in which slot. invoke switches on opcode, casts arg0 and arg1 to the types
 * that branch expects, and takes the Composer from its first argument. If the opcode does not
 * match the slot types, a ClassCastException is thrown when invoke runs, not when the object is
 * built.
 */
package app.dispatch;

import android.webkit.WebView;

import app.actions2.AnnotatedTextRenderer;
import app.actions2.TextRangeUtils;
import app.checkout.ui.ScreenController;
import app.common.CommonUtils;
import app.compose.ComposableLambda;
import app.core.TextStyleProvider;
import app.database.ModifierFactory;

import com.stripe.android.common.ui.PaymentElementComposeKt;
import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.link.LinkActivityViewModel;
import com.stripe.android.link.LinkScreenContentKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.LinkNavHostKt;
import com.stripe.android.link.ui.verification.VerificationViewState;
import com.stripe.android.link.ui.wallet.DefaultPaymentUI;
import com.stripe.android.link.ui.wallet.LinkInline2FASectionKt;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.model.CardBrand;
import com.stripe.android.paymentelement.callbacks.PaymentElementCallbacks;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.ui.BillingDetailsForm;
import com.stripe.android.paymentsheet.ui.BillingDetailsFormUIKt;
import com.stripe.android.paymentsheet.ui.CardDetailsUIKt;
import com.stripe.android.paymentsheet.ui.PaymentSheetFlowType;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.PrimaryButtonKt;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodInteractor;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.utils.EventReporterProviderUtilKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.shoppay.ShopPayActivity;
import com.stripe.android.ui.core.elements.StaticTextElement;
import com.stripe.android.ui.core.elements.StaticTextElementUIKt;
import com.stripe.android.uicore.elements.OTPElement;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetState;

import androidx.appcompat.widget.v_2;
import catalog.ui.CatalogScreens;
import functions.ActionCallback;
import functions.ComposableFunction2;
import griditems.GridItemProvider;
import lang.Unit;
import layoutscope.LayoutScope;
import listitems.ListItemProvider;
import pageritems.PagerItemProvider;
import welranix.navigation.ProductCategorySuccess;
import runtime.Composer;
import runtime.ComposerKt;
import text.AnnotatedStringValue;
import text.TextStyleConfig;
import app.textlayer.ComposeModifier;
import unit.Extent;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ComposeLambdaWrapper implements ComposableFunction2 {
    /**
     * Selects the branch in invoke: each value from 0 to 28 maps to one call, and anything else
     * falls through to ModifierFactory.build.
     */
    public final int opcode;
    public final Object arg0;
    /**
     * Its meaning depends on the branch. In cases 0, 1 and 23 to 28 it feeds
     * ComposerKt.updateChangedFlags as the changed value. In cases 2 to 18 it is a plain int
     * argument, and in case 19 it is the last argument. In cases 20 to 22 it is the first argument
     * of itemContent, and in the default case it is the second argument of ModifierFactory.build.
     */
    public final int flags;
    public final Object arg1;

    /**
     * Stores obj in arg0 and obj2 in arg1, with the opcode taken from i2 and flags from i.
     */
    public ComposeLambdaWrapper(int i, int i1, int i2, Object obj, Object obj2) {
        this.opcode = i2;
        this.arg0 = obj;
        this.flags = i;
        this.arg1 = obj2;
    }

    /**
     * Uses the same slot placement as the five-argument constructor: obj goes to arg0, obj2 to
     * arg1, the opcode comes from i2 and flags from i.
     */
    public ComposeLambdaWrapper(Object obj, int i, int i2, Object obj2) {
        this.opcode = i2;
        this.arg0 = obj;
        this.arg1 = obj2;
        this.flags = i;
    }

    /**
     * Reverses the slot order: the first argument goes to arg1 and the modifier to arg0. Cases 11,
     * 15 and 18 expect this, since they read the modifier from arg0 and the other value from arg1.
     */
    public ComposeLambdaWrapper(Object obj, ComposeModifier modifier, int i, int i2) {
        this.opcode = i2;
        this.arg1 = obj;
        this.arg0 = modifier;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is always cast to Composer. In cases 2 to 18, obj2 is unboxed and forwarded as an
        // int, so a null obj2 throws there. Cases 19 to 22, 26 and the default do not read obj2 at
        // all.
        switch (this.opcode) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Cases 0, 1 and 23 to 27 share one pattern. They set the lowest bit of flags,
                // pass it through ComposerKt.updateChangedFlags as the changed argument, and
                // return Unit rather than the callee's result.
                android.support.v4.media.session.a_2.a((ComposeModifier) arg0, (Function1) arg1, composer,
                        ComposerKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                TextStyleProvider.provide((TextStyleConfig) arg0, (ComposableFunction2) arg1, composer,
                        ComposerKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                // Cases 2 to 18 pass arg0, arg1, flags, the composer and obj2's int unchanged, and
                // return whatever the callee returns.
                return PaymentElementComposeKt.a((String) arg0, (PaymentElementCallbacks) arg1, flags, composer, i);
            }
            case 3: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return LinkScreenContentKt.b(
                        (LinkActivityViewModel) arg0, (StripeBottomSheetState) arg1, flags, composer, i);
            }
            case 4: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return LinkButtonKt.j(
                        (String) arg0, (PaymentSheet.ButtonThemes.LinkButtonTheme) arg1, flags, composer, i);
            }
            case 5: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return LinkButtonKt.b(
                        (DefaultPaymentUI) arg0, (PaymentSheet.ButtonThemes.LinkButtonTheme) arg1, flags, composer, i);
            }
            case 6: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return LinkButtonKt.g(
                        (LayoutScope) arg0, (PaymentSheet.ButtonThemes.LinkButtonTheme) arg1, flags, composer, i);
            }
            case 7: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return LinkNavHostKt.b((Extent) arg0, (ComposableFunction2) arg1, flags, composer, i);
            }
            case 8: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return LinkInline2FASectionKt.n((VerificationViewState) arg0, (OTPElement) arg1, flags, composer, i);
            }
            case 9: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return WalletScreenKt.j((ResolvableString) arg0, (ActionCallback) arg1, flags, composer, i);
            }
            case 10: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return BillingDetailsFormUIKt.a((BillingDetailsForm) arg0, (Function1) arg1, flags, composer, i);
            }
            case 11: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                // Like cases 15 and 18, this case hands the arg1 value to the callee first and the
                // arg0 modifier second. These opcodes must therefore be built with the
                // slot-swapping constructor.
                return CardDetailsUIKt.d((CardBrand) arg1, (ComposeModifier) arg0, flags, composer, i);
            }
            case 12: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return PaymentSheetScreenKt.g(
                        (BaseSheetViewModel) arg0, (PaymentSheetFlowType) arg1, flags, composer, i);
            }
            case 13: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return PaymentSheetScreenKt.m((VisibilityState) arg0, (PaymentSheetScreen) arg1, flags, composer, i);
            }
            case 14: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return PrimaryButtonKt.a((String) arg0, (Integer) arg1, flags, composer, i);
            }
            case 15: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return UpdatePaymentMethodUIKt.q(
                        (UpdatePaymentMethodInteractor) arg1, (ComposeModifier) arg0, flags, composer, i);
            }
            case 16: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return EventReporterProviderUtilKt.a((EventReporter) arg0, (ComposableFunction2) arg1, flags, composer, i);
            }
            case 17: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return ShopPayActivity.j((ShopPayActivity) arg0, (WebView) arg1, flags, composer, i);
            }
            case 18: {
                Composer composer = (Composer) obj;
                int i = (Integer) obj2;
                return StaticTextElementUIKt.a((StaticTextElement) arg1, (ComposeModifier) arg0, flags, composer, i);
            }
            case 19: {
                Composer composer = (Composer) obj;
                // Here flags is not the changed value. A fixed updateChangedFlags(1) fills that
                // role, and flags is passed as the final argument. The four-argument callback
                // constructor at the bottom of the class sets this opcode directly.
                CommonUtils.OnLifecycleEvents((ActionCallback) arg0, (ActionCallback) arg1, composer,
                        ComposerKt.updateChangedFlags(1), flags);
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) obj;
                int i = ComposerKt.updateChangedFlags(1);
                ((ListItemProvider) arg0).itemContent(flags, arg1, composer, i);
                return Unit.INSTANCE;
            }
            case 21: {
                Composer composer = (Composer) obj;
                int i = ComposerKt.updateChangedFlags(1);
                ((GridItemProvider) arg0).itemContent(flags, arg1, composer, i);
                return Unit.INSTANCE;
            }
            case 22: {
                Composer composer = (Composer) obj;
                int i = ComposerKt.updateChangedFlags(1);
                ((PagerItemProvider) arg0).itemContent(flags, arg1, composer, i);
                return Unit.INSTANCE;
            }
            case 23: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposerKt.provideLocal((v_2) arg0, (ComposableFunction2) arg1, composer,
                        ComposerKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 24: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same as case 23, except that arg0 is an array of v_2 values passed to
                // provideLocals.
                ComposerKt.provideLocals((v_2[]) arg0, (ComposableFunction2) arg1, composer,
                        ComposerKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 25: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AnnotatedTextRenderer.render((AnnotatedStringValue) arg0, (List) arg1, composer,
                        ComposerKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 26: {
                Composer composer = (Composer) obj;
                TextRangeUtils.content((ScreenController) arg0, (ComposableLambda) arg1, composer,
                        ComposerKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 27: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                CatalogScreens.ActionBar((ProductCategorySuccess) arg0, (Function1) arg1, composer,
                        ComposerKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 28: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Unlike the other branches, this case sets the lowest bit after
                // updateChangedFlags has run on flags, not before.
                int i = ComposerKt.updateChangedFlags(flags) | 1;
                ((ComposableLambda) arg0).invoke(arg1, composer, i);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                // Every opcode outside 0 to 28 lands here. The changed value is a fixed constant,
                // and flags is the second argument to ModifierFactory.build.
                int i = ComposerKt.updateChangedFlags(49);
                ModifierFactory.build((String) arg0, flags, (ActionCallback) arg1, composer, i);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds an opcode 19 wrapper directly, with the two callbacks in arg0 and arg1 and the last
     * parameter stored as flags.
     */
    public ComposeLambdaWrapper(ActionCallback first, ActionCallback second, int i, int flags) {
        this.opcode = 19;
        this.arg0 = first;
        this.arg1 = second;
        this.flags = flags;
    }
}
