/*
 * Binds one captured value and one int to a composable function of type (Composer, Integer),
 * choosing the target by classId. Id 0 renders the opening hours list through OrderDetailsKt and
 * returns Unit. Ids 1 to 18 and the default each pass the captured object, the stored int, the
 * Composer and the caller's int to one screen or component function, and return that function's
 * result. Apart from the receiver cast, the argument pattern is the same for all of them, so
 * classId alone decides which cast applies.
 */
package app.checkout3;

import au.a_2;

import kotlin.Unit;

import com.stripe.android.customersheet.CustomerSheetViewModel;
import com.stripe.android.customersheet.ui.CustomerSheetScreenKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.PrimaryButtonKt;
import com.stripe.android.link.ui.oauth.OAuthConsentScreenKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodScreenKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodViewModel;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpViewModel;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenKt;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenViewModel;
import com.stripe.android.link.ui.verification.VerificationBodyKt;
import com.stripe.android.link.ui.verification.VerificationScreenKt;
import com.stripe.android.link.ui.verification.VerificationViewModel;
import com.stripe.android.model.ConsentUi;
import com.stripe.android.paymentelement.embedded.content.EmbeddedContent;
import com.stripe.android.paymentsheet.PaymentOptionsViewModel;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.addresselement.InputAddressScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionInteractor;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionScreenKt;
import com.stripe.android.paymentsheet.ui.CardDetailsUIKt;
import com.stripe.android.paymentsheet.ui.EditCardDetailsInteractor;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.WalletButtonsContent;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenUIKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodEmbeddedLayoutUIKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import java.util.List;

import androidx.compose.runtime.Composer;
import n1.b_2;

import kotlin.jvm.functions.Function2;

public final class ScreenComposable implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int classId;
    /**
     * Int captured at construction and forwarded with every call; only branch 0 changes it before
     * use, setting bit 0.
     */
    public final int changed;
    /**
     * Single captured object, cast to a different type in each branch; it must match the type that
     * classId expects or the cast throws ClassCastException.
     */
    public final Object captured;

    public ScreenComposable(Object captured, int changed, int classId) {
        this.classId = classId;
        this.captured = captured;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Any classId above 18, or below 0, falls to the default row style branch.
        switch (this.classId) {
            case 0:
                // Only this branch ignores the caller's int and returns Unit itself; b_2.G gets
                // changed with bit 0 set, so a stored 4 becomes 5 and a stored 5 stays 5.
                OrderDetailsKt.access$renderOpeningHours((List) this.captured, (Composer) first, b_2.G(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                // From here on, every branch casts second to Integer, so a call with a non-Integer
                // second throws ClassCastException.
                return CustomerSheetScreenKt.d((CustomerSheetViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 2:
                return LinkButtonKt.c((PaymentSheet.ButtonThemes.LinkButtonTheme) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 3:
                // Here the captured value is an Integer itself, cast and passed on as the first
                // argument.
                return PrimaryButtonKt.e((Integer) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 4:
                return OAuthConsentScreenKt.a((ConsentUi.ConsentPane.ScopesSection) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 5:
                return PaymentMethodScreenKt.c((PaymentMethodViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 6:
                return SignUpScreenKt.e((SignUpViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 7:
                return UpdateCardScreenKt.b((UpdateCardScreenViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 8:
                return VerificationBodyKt.e((ConsentUi.ConsentSection) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 9:
                return VerificationScreenKt.a((VerificationViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 10:
                // The embedded content is both the captured object and the receiver of the call.
                return EmbeddedContent.a((EmbeddedContent) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 11:
                return InputAddressScreenKt.a((a_2) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 12:
                return CvcRecollectionScreenKt.i((CvcRecollectionInteractor) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 13:
                return CardDetailsUIKt.e((EditCardDetailsInteractor) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 14:
                return PaymentSheetScreenKt.k((PaymentSheetViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 15:
                // Ids 14, 15 and 16 call three different functions in PaymentSheetScreenKt, each
                // with its own view model type.
                return PaymentSheetScreenKt.e((PaymentOptionsViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 16:
                return PaymentSheetScreenKt.a((BaseSheetViewModel) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 17:
                // The wallet buttons content is both the captured object and the receiver of the
                // call.
                return WalletButtonsContent.a((WalletButtonsContent) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            case 18:
                return ManageScreenUIKt.c((ManageScreenInteractor) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
            default:
                // The captured object must be an embedded RowStyle for any id that reaches this
                // branch.
                return PaymentMethodEmbeddedLayoutUIKt.b((PaymentSheet.Appearance.Embedded.RowStyle) this.captured, this.changed, (Composer) first, ((Integer) second).intValue());
        }
    }
}
