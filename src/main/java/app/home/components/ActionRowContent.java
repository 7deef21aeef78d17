/*
 * Stores the arguments for one of two composables and calls that composable again when the Compose
 * runtime invokes it with a composer. The constructor that ran fixes kind. The coupon constructor
 * sets 1, which routes to CheckoutScreensKt.CouponCard, and the string constructor sets 0, which
 * routes to HomeComponents.renderWelcomeCard. Both constructors write into the same shared fields,
 * so what a field holds depends on kind. invoke casts each field back to the type that constructor
 * took, and it returns Unit in either case.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import checkout2.CheckoutInputDomainModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.checkout.recap.CheckoutScreensKt;
import recap.CouponStatus;

import z1.q_2;

public final class ActionRowContent implements Function2 {
    public final int kind;

    public final q_2 modifier;

    public final String name;

    public final Object onItem;

    public final Object onDescription;

    public final Object onName;

    public final Object subtitle;

    public final Object onSubtitle;

    public final boolean itemCount;

    public final Function0 onAction;

    /**
     * Coupon form: kind becomes 1, so invoke reaches its default branch. The checkout input goes
     * into onItem, couponStatus into subtitle, currencySpan into name and enabled into itemCount.
     * CouponCard receives them back in those positions.
     */
    public ActionRowContent(q_2 modifier, CheckoutInputDomainModel theme, Function0 onAction, Function1 onTitle, Function1 onSubtitle, CouponStatus couponStatus, String currencySpan, Function1 onBack, boolean enabled, int defaultFlags) {
        this.kind = 1;
        this.modifier = modifier;
        this.onItem = theme;
        this.onAction = onAction;
        this.onDescription = onTitle;
        this.onName = onSubtitle;
        this.subtitle = couponStatus;
        this.name = currencySpan;
        this.onSubtitle = onBack;
        this.itemCount = enabled;
    }

    /**
     * Welcome form: kind becomes 0. The seven strings and the flag fill name and the Object fields
     * in the order renderWelcomeCard reads them back. A non-String placed there would fail the
     * casts in invoke.
     */
    public ActionRowContent(q_2 modifier, String title, String subtitle, String currencySpan, String price, String backgroundColor, String appBarBranding, boolean isDefault, Function0 scanAction, int defaultFlags) {
        this.kind = 0;
        this.modifier = modifier;
        this.name = title;
        this.onItem = subtitle;
        this.onDescription = currencySpan;
        this.onName = price;
        this.subtitle = backgroundColor;
        this.onSubtitle = appBarBranding;
        this.itemCount = isDefault;
        this.onAction = scanAction;
    }

    // The Object fields hold strings for kind 0 and coupon card arguments otherwise
    @Override
    public Object invoke(Object composer, Object changed) {
        // Any kind other than 0 goes to the default branch. Its casts assume the coupon
        // constructor filled the fields.
        switch (kind) {
            case 0: {
                Composer currentComposer = (Composer) composer;
                // The flags come from a fixed constant run through updateChangedFlags, not from
                // the changed argument of invoke.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
                HomeComponents.renderWelcomeCard(modifier, name, (String) onItem, (String) onDescription, (String) onName, (String) subtitle, (String) onSubtitle, itemCount, onAction, currentComposer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer currentComposer = (Composer) composer;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
                CheckoutScreensKt.CouponCard(modifier, (CheckoutInputDomainModel) onItem, onAction, (Function1) onDescription, (Function1) onName, (CouponStatus) subtitle, name, (Function1) onSubtitle, itemCount, currentComposer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
