/*
 * Adapts one of six composable content calls to a two-argument function of composer and changed
 * flags, chosen by kind. Four generic Object slots plus a flag and a count hold the captured
 * arguments, and each branch casts them back to the types its target needs. Kinds 0, 4 and the
 * default branch rebuild the changed flags from count and return Unit. Kinds 1 to 3 pass the
 * incoming changed value and count straight through and return whatever the target returns.
 */
package app.core;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.BankFormScreenState;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodEmbeddedLayoutUIKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodRowButtonKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutInteractor;
import com.stripe.android.uicore.image.StripeImageLoader;

import java.util.List;

import kotlin.jvm.functions.Function1;

import elements.Element;
import functions.ActionCallback;
import functions.ComposableFunction2;
import lang.Unit;
import layout.PaddingValues;
import lists.ItemList;
import runtime.Composer;
import runtime.ComposerKt;
import app.textlayer.ComposeModifier;
import widgets.Results;

public final class ComposableContentLambda implements ComposableFunction2 {
    /**
     * Selects the branch in invoke; since first to fourth are reused across kinds, each value must
     * sit in the slot its branch casts it from or invoke throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;
    /**
     * For kinds 0, 4 and the default branch it seeds the changed flags; for kinds 1 to 3 it is
     * forwarded as its own argument ahead of the composer.
     */
    public final int count;

    /**
     * The only constructor that can set kinds 2, 3 or any value above 4; it stores every argument
     * in the slot of its own name.
     */
    public ComposableContentLambda(Object first, Object second, boolean flag, Object third, Object fourth, int count, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.count = count;
    }

    /**
     * Fixes kind 0, storing element, callback, modifier and style in first, second, third and
     * fourth, as case 0 expects.
     */
    public ComposableContentLambda(Element first, ActionCallback second, ComposeModifier third, boolean flag, ElementStyle fourth, int count) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
        this.count = count;
    }

    /**
     * Fixes kind 4; the modifier goes into third and the two strings into first and fourth,
     * matching the casts in case 4.
     */
    public ComposableContentLambda(ComposeModifier third, String first, String fourth, boolean flag, ActionCallback second, int count) {
        this.kind = 4;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
        this.flag = flag;
        this.second = second;
        this.count = count;
    }

    /**
     * Fixes kind 1; the strings fill first and third, the badge state fourth and the callback
     * second.
     */
    public ComposableContentLambda(ActionCallback second, boolean flag, int count, String first, String third, BankFormScreenState.PromoBadgeState fourth) {
        this.kind = 1;
        this.first = first;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object changedRaw) {
        switch (this.kind) {
            case 0: {
                Element element = (Element) this.first;
                ActionCallback onAction = (ActionCallback) this.second;
                ComposeModifier modifier = (ComposeModifier) this.third;
                ElementStyle fn = (ElementStyle) this.fourth;
                Composer composer2 = (Composer) composer;
                ((Integer) changedRaw).getClass();
                // Forces bit 0 of count before updateChangedFlags, e.g. count 6 becomes 7.
                int i = ComposerKt.updateChangedFlags(this.count | 1);
                ElementContent.show(element, onAction, modifier, this.flag, fn, composer2, i);
                return Unit.INSTANCE;
            }

            case 1: {
                String record = (String) this.first;
                String label = (String) this.third;
                BankFormScreenState.PromoBadgeState badgeState = (BankFormScreenState.PromoBadgeState) this.fourth;
                ActionCallback text = (ActionCallback) this.second;
                boolean visible = this.flag;
                int ii = this.count;
                Composer composer3 = (Composer) composer;
                int changed = (Integer) changedRaw;

                // Forwards the incoming changed value and count unchanged and returns the callee's
                // result rather than Unit.
                return USBankAccountFormKt.accountDetailsContent(
                        record,
                        visible,
                        label,
                        badgeState,
                        text,
                        ii,
                        composer3,
                        changed
                );
            }

            case 2:
                return PaymentMethodEmbeddedLayoutUIKt.embeddedLayoutContent(
                        (List) this.first,
                        (PaymentMethodVerticalLayoutInteractor.Selection) this.second,
                        this.flag,
                        (StripeImageLoader) this.third,
                        (PaymentSheet.Appearance.Embedded) this.fourth,
                        this.count,
                        (Composer) composer,
                        (Integer) changedRaw
                );

            // Same pass-through as kind 1, with three strings in first, second and third.
            case 3:
                return PaymentMethodRowButtonKt.rowButtonContent(
                        (String) this.first,
                        (String) this.second,
                        this.flag,
                        (String) this.third,
                        (PaymentSheet.Appearance.Embedded) this.fourth,
                        this.count,
                        (Composer) composer,
                        (Integer) changedRaw
                );

            case 4: {
                ((Integer) changedRaw).getClass();
                int li = ComposerKt.updateChangedFlags(this.count | 1);
                Results.labeledRow(
                        (ComposeModifier) this.third,
                        (String) this.first,
                        (String) this.fourth,
                        this.flag,
                        (ActionCallback) this.second,
                        (Composer) composer,
                        li
                );
                return Unit.INSTANCE;
            }

            // Handles every kind outside 0 to 4 as a list render; like kind 0 it drops the
            // incoming changed value and rebuilds the flags from count.
            default: {
                ((Integer) changedRaw).getClass();
                int bi = ComposerKt.updateChangedFlags(this.count | 1);
                com.bumptech.glide.ListContent.render(
                        (ItemList) this.first,
                        (PaddingValues) this.second,
                        this.flag,
                        (Function1) this.third,
                        (Function1) this.fourth,
                        (Composer) composer,
                        bi
                );
                return Unit.INSTANCE;
            }
        }
    }
}
