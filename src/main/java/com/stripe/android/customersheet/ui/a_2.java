/*
 * Packs the arguments of one composable call into a single object so that call can be re-run later
 * as a two-argument function taking a Composer and an int. Each constructor stores its inputs in
 * the same slots: z, A and B as untyped objects, c as the modifier, b as the one boolean, and d
 * and y as two ints. The id in a records which target invoke() must call. invoke() switches on a,
 * casts each slot back to the type that target expects, and appends the Composer and the unboxed
 * Integer it receives. Slot meaning depends entirely on a, so every constructor and the matching
 * switch branch must agree.
 */
package com.stripe.android.customersheet.ui;

import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.customersheet.CustomerSheetViewState;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.LinkButtonState;
import com.stripe.android.link.ui.inline.LinkInlineSignupKt;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.model.ConsumerPaymentDetails;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt;
import com.stripe.android.paymentsheet.ui.ExpiryDateState;
import com.stripe.android.paymentsheet.ui.ExpiryTextFieldKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodEmbeddedLayoutUIKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutInteractor;
import com.stripe.android.ui.core.FormUIKt;
import com.stripe.android.ui.core.elements.CardDetailsController;
import com.stripe.android.ui.core.elements.CardDetailsElementUIKt;
import com.stripe.android.ui.core.elements.CardDetailsSectionController;
import com.stripe.android.ui.core.elements.CardDetailsSectionElementUIKt;
import com.stripe.android.ui.core.elements.CvcController;
import com.stripe.android.uicore.elements.AddressController;
import com.stripe.android.uicore.elements.AddressElementUIKt;
import com.stripe.android.uicore.elements.IdentifierSpec;
import com.stripe.android.uicore.elements.RowController;
import com.stripe.android.uicore.elements.RowElementUIKt;
import com.stripe.android.uicore.elements.SameAsShippingElement;
import com.stripe.android.uicore.elements.SectionElement;
import com.stripe.android.uicore.elements.SectionElementUIKt;
import com.stripe.android.uicore.elements.SectionFieldElement;
import com.stripe.android.uicore.elements.SectionFieldElementUIKt;
import com.stripe.android.uicore.elements.SectionUIKt;
import com.stripe.android.uicore.elements.TextFieldController;
import com.stripe.android.uicore.elements.TextFieldUIKt;

import function.ActionCallback;
import function.ComposableFunction2;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import modifier.ComposeModifier;

import runtime.Composer;

import scope.CardScope;

import source.ItemSource;

public final class a_2 implements ComposableFunction2 {
    // Selects which composable invoke() restarts.
    public final int a;
    /**
     * First untyped slot. Its type is fixed only by a: a CustomerSheetViewState for id 0, an
     * AddressController for ids 4 and 11, a TextFieldController for the default branch.
     */
    public final Object z;
    /**
     * Second untyped slot. Its cast also varies by id: a Function1 for id 0, a String for ids 2
     * and 15, a Set for ids 9 to 14.
     */
    public final Object A;
    /**
     * Every branch passes this as a ComposeModifier, though its position in the call differs. It
     * comes first for id 6 and the default branch, third for id 14, and fourth or fifth elsewhere.
     */
    public final ComposeModifier c;
    /**
     * Every branch passes this boolean, under whatever meaning the target gives it: enabled,
     * isLiveMode, isExpired, isProcessing or supportsSaveForFutureUseInitialVisibility.
     */
    public final boolean b;
    /**
     * Third untyped slot. It becomes a Function1, an ActionCallback, a theme, an IdentifierSpec or
     * a ComposableFunction2 depending on a.
     */
    public final Object B;
    /**
     * d and y are passed through unchanged as the two ints just before the Composer in every
     * branch.
     */
    public final int d;
    public final int y;

    /**
     * The caller supplies the id here, so this layout can serve any target. The objects given must
     * match what invoke() casts to for that id. For id 4, obj must be an AddressController, obj2
     * an IdentifierSpec and obj3 a SameAsShippingElement, or the cast in invoke() throws
     * ClassCastException.
     */
    public a_2(ComposeModifier modifier, Object obj, boolean enabled, Object obj2, Object obj3, int changed, int changed1, int id) {
        this.a = id;
        this.c = modifier;
        this.z = obj;
        this.b = enabled;
        this.A = obj2;
        this.B = obj3;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Same slots and caller-chosen id as the constructor above; only the parameter order differs.
     * For id 9, obj must be a CardDetailsController, obj2 a Set and obj3 an IdentifierSpec.
     */
    public a_2(boolean enabled, Object obj, Object obj2, Object obj3, ComposeModifier modifier, int changed, int changed1, int id) {
        this.a = id;
        this.b = enabled;
        this.z = obj;
        this.A = obj2;
        this.B = obj3;
        this.c = modifier;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 0. onAction goes in A and navigationHandler in B, and case 0 casts both back
     * to Function1 in that order.
     */
    public a_2(CustomerSheetViewState viewState, boolean isLiveMode, ComposeModifier modifier, Function1 onAction, Function1 navigationHandler, int changed, int changed1) {
        this.a = 0;
        this.z = viewState;
        this.b = isLiveMode;
        this.c = modifier;
        this.A = onAction;
        this.B = navigationHandler;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 2. The two strings occupy z and A, and the callback goes in B, which case 2
     * passes last, after the modifier.
     */
    public a_2(boolean enabled, String str, String str2, ComposeModifier composeModifier, ActionCallback actionCallback, int changed, int changed1) {
        this.a = 2;
        this.b = enabled;
        this.z = str;
        this.A = str2;
        this.c = composeModifier;
        this.B = actionCallback;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 14. Here the modifier is passed third in invoke(), ahead of the Set in A and
     * the IdentifierSpec in B. This differs from ids 9 to 13, where the modifier comes after them.
     */
    public a_2(boolean enabled, SectionFieldElement element, ComposeModifier modifier, Set hiddenIdentifiers, IdentifierSpec nameInputIdentifier, int changed, int changed1) {
        this.a = 14;
        this.b = enabled;
        this.z = element;
        this.c = modifier;
        this.A = hiddenIdentifiers;
        this.B = nameInputIdentifier;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 3. The two controllers go in A and B, and isExpired in b; case 3 passes them
     * in the order z, A, B, b, then c.
     */
    public a_2(ConsumerPaymentDetails.PaymentDetails paymentDetails, TextFieldController textFieldController, CvcController cvcController, boolean isExpired, ComposeModifier modifier, int changed, int changed1) {
        this.a = 3;
        this.z = paymentDetails;
        this.A = textFieldController;
        this.B = cvcController;
        this.b = isExpired;
        this.c = modifier;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 1. onClick is stored in A even though the constructor takes it before the
     * modifier, and case 1 passes it third, right after b.
     */
    public a_2(LinkButtonState buttonState, boolean enabled, ActionCallback onClick, ComposeModifier modifier, PaymentSheet.ButtonThemes.LinkButtonTheme theme, int changed, int changed1) {
        this.a = 1;
        this.z = buttonState;
        this.b = enabled;
        this.c = modifier;
        this.A = onClick;
        this.B = theme;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 5. The boolean b is passed after the modifier in case 5, the only branch
     * besides 15 where the boolean follows c.
     */
    public a_2(FormArguments formArguments, USBankAccountFormArguments args, ActionCallback onLinkPressed, ComposeModifier modifier, boolean supportsSaveForFutureUseInitialVisibility, int changed, int changed1) {
        this.a = 5;
        this.z = formArguments;
        this.A = args;
        this.B = onLinkPressed;
        this.c = modifier;
        this.b = supportsSaveForFutureUseInitialVisibility;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 7. The scope in z and the interactor in A are passed before isProcessing,
     * and the Embedded appearance in B is passed last before the ints.
     */
    public a_2(CardScope scope, PaymentMethodVerticalLayoutInteractor interactor, boolean isProcessing, ComposeModifier modifier, PaymentSheet.Appearance.Embedded embedded, int changed, int changed1) {
        this.a = 7;
        this.z = scope;
        this.A = interactor;
        this.b = isProcessing;
        this.c = modifier;
        this.B = embedded;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 8. The set in z is passed first, then b, the list in A, the identifier in B
     * and the modifier.
     */
    public a_2(Set set, boolean enabled, List list, IdentifierSpec nameInputIdentifier, ComposeModifier composeModifier, int changed, int changed1) {
        this.a = 8;
        this.z = set;
        this.b = enabled;
        this.A = list;
        this.B = nameInputIdentifier;
        this.c = composeModifier;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * Fixes the id at 15. content goes in B and is cast back to ComposableFunction2 in case 15,
     * after the title, text, modifier and boolean.
     */
    public a_2(ResolvableString title, String text, ComposeModifier modifier, boolean enabled, ComposableFunction2 content, int changed, int changed1) {
        this.a = 15;
        this.z = title;
        this.A = text;
        this.c = modifier;
        this.b = enabled;
        this.B = content;
        this.d = changed;
        this.y = changed1;
    }

    /**
     * obj must be a Composer and obj2 a non-null Integer; a null obj2 throws NullPointerException
     * on unboxing. The result is whatever the chosen target returns.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return CustomerSheetScreenKt.b((CustomerSheetViewState) this.z, this.b, this.c, (Function1) this.A, (Function1) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return LinkButtonKt.i((LinkButtonState) this.z, this.b, (ActionCallback) this.A, this.c, (PaymentSheet.ButtonThemes.LinkButtonTheme) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return LinkInlineSignupKt.a(this.b, (String) this.z, (String) this.A, this.c, (ActionCallback) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return WalletScreenKt.k((ConsumerPaymentDetails.PaymentDetails) this.z, (TextFieldController) this.A, (CvcController) this.B, this.b, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return USBankAccountFormKt.g(this.b, (AddressController) this.z, (IdentifierSpec) this.A, (SameAsShippingElement) this.B, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return USBankAccountFormKt.p((FormArguments) this.z, (USBankAccountFormArguments) this.A, (ActionCallback) this.B, this.c, this.b, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return ExpiryTextFieldKt.b(this.c, (ExpiryDateState) this.z, this.b, (Function1) this.A, (ItemSource) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return PaymentMethodEmbeddedLayoutUIKt.c((CardScope) this.z, (PaymentMethodVerticalLayoutInteractor) this.A, this.b, this.c, (PaymentSheet.Appearance.Embedded) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return FormUIKt.b((Set) this.z, this.b, (List) this.A, (IdentifierSpec) this.B, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return CardDetailsElementUIKt.a(this.b, (CardDetailsController) this.z, (Set) this.A, (IdentifierSpec) this.B, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                return CardDetailsSectionElementUIKt.c(this.b, (CardDetailsSectionController) this.z, (Set) this.A, (IdentifierSpec) this.B, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return AddressElementUIKt.a(this.b, (AddressController) this.z, (Set) this.A, (IdentifierSpec) this.B, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                return RowElementUIKt.a(this.b, (RowController) this.z, (Set) this.A, (IdentifierSpec) this.B, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 13:
                return SectionElementUIKt.a(this.b, (SectionElement) this.z, (Set) this.A, (IdentifierSpec) this.B, this.c, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 14:
                return SectionFieldElementUIKt.a(this.b, (SectionFieldElement) this.z, this.c, (Set) this.A, (IdentifierSpec) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            case 15:
                return SectionUIKt.a((ResolvableString) this.z, (String) this.A, this.c, this.b, (ComposableFunction2) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
            // Any id outside 0 to 15 reaches this branch, for example 16. It casts z to
            // TextFieldController, A to Integer and B to ComposableFunction2, with the modifier
            // passed first.
            default:
                return TextFieldUIKt.j(this.c, (TextFieldController) this.z, this.b, (Integer) this.A, (ComposableFunction2) this.B, this.d, this.y, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
