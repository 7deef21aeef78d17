/*
 * Zero-argument callback whose kind picks one of six actions over five stored Objects, and each
 * branch casts them to its own types. Kind 0 calls e2.i_2.a on the state, then hands the text of
 * three ValidatedTextFieldStates to a Function3. Kinds 1 to 4 forward all five values to a static
 * Stripe helper and return its result. Any other kind sets a MutableState to false, calls into a
 * FeedViewModel, launches a snackbar coroutine and finally runs a Function0.
 */
package app.checkout;

import kotlin.Unit;

import com.stripe.android.link.LinkPaymentDetails;
import com.stripe.android.link.confirmation.DefaultLinkConfirmationHandler;
import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.model.ConsumerPaymentDetails;
import com.stripe.android.paymentelement.confirmation.ConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.ConfirmationMediator;
import com.stripe.android.uicore.utils.StateFlowsKt;

import app.checkout4.SnackBarState;

import checkout.confirm.FeedViewModel;

import app.slider.ValidatedTextFieldState;

import nx.l1_2;

public final class ConfirmationLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object owner;
    public final Object callback;
    public final Object details;
    public final Object scope;
    public final Object extra;

    /**
     * The field names fit kind 0 and the default branch only loosely. For kinds 1 to 4 the same
     * slots hold payment details, accounts, strings or l1_2 values, so the kind decides what each
     * slot must contain.
     */
    public ConfirmationLambda(Object owner, Object callback, Object details, Object scope, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.details = details;
        this.scope = scope;
        this.extra = extra;

    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                e2.i_2 state = (e2.i_2) owner;
                kotlin.jvm.functions.Function3 callback = (kotlin.jvm.functions.Function3) this.callback;
                ValidatedTextFieldState details = (ValidatedTextFieldState) this.details;
                ValidatedTextFieldState scope = (ValidatedTextFieldState) this.scope;
                ValidatedTextFieldState extra = (ValidatedTextFieldState) this.extra;

                // e2.i_2.a runs before any text is read, so the callback receives texts read after
                // that call.
                e2.i_2.a(state);
                // The three texts reach the Function3 in details, scope, extra order.
                callback.invoke(details.getText(), scope.getText(), extra.getText());
                return a0_2.a;
            }
            case 1: {
                DefaultLinkConfirmationHandler handler = (DefaultLinkConfirmationHandler) owner;
                LinkPaymentDetails paymentDetails = (LinkPaymentDetails) this.callback;
                LinkAccount account = (LinkAccount) this.details;
                String scope = (String) this.scope;
                String extra = (String) this.extra;

                // Returns whatever DefaultLinkConfirmationHandler.a yields. Kind 2 differs only in
                // taking ConsumerPaymentDetails.PaymentDetails and calling b.
                return DefaultLinkConfirmationHandler.a(handler, paymentDetails, account, scope, extra);
            }
            case 2: {
                DefaultLinkConfirmationHandler handler = (DefaultLinkConfirmationHandler) owner;
                ConsumerPaymentDetails.PaymentDetails paymentDetails = (ConsumerPaymentDetails.PaymentDetails) this.callback;
                LinkAccount account = (LinkAccount) this.details;
                String scope = (String) this.scope;
                String extra = (String) this.extra;

                return DefaultLinkConfirmationHandler.b(handler, paymentDetails, account, scope, extra);
            }
            case 3: {
                ConfirmationMediator mediator = (ConfirmationMediator) owner;
                ConfirmationHandler.Option option = (ConfirmationHandler.Option) this.callback;
                ConfirmationDefinition.Parameters parameters = (ConfirmationDefinition.Parameters) this.details;
                ConfirmationDefinition.Action.Launch launch = (ConfirmationDefinition.Action.Launch) this.scope;
                // extra is passed without a cast, so an argument of any type reaches
                // ConfirmationMediator.a.
                Object argument = this.extra;

                return ConfirmationMediator.a(mediator, option, parameters, launch, argument);
            }
            case 4: {
                kotlin.jvm.functions.Function4 result = (kotlin.jvm.functions.Function4) owner;
                l1_2 p1 = (l1_2) this.callback;
                l1_2 p2 = (l1_2) this.details;
                l1_2 p3 = (l1_2) this.scope;
                l1_2 p4 = (l1_2) this.extra;

                // owner serves as the Function4 and the other four slots must be l1_2 values, all
                // passed to StateFlowsKt.d, whose result is returned.
                return StateFlowsKt.d(result, p1, p2, p3, p4);
            }
            default: {
                androidx.compose.runtime.MutableState context = (androidx.compose.runtime.MutableState) owner;
                FeedViewModel viewModel = (FeedViewModel) this.callback;
                SnackBarState snackBarState = (SnackBarState) this.details;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.scope;
                String message = (String) this.extra;

                // Steps run in a fixed order. The MutableState is set to false, h and e are called
                // on the view model's repository and dispatcher, the snackbar coroutine is handed
                // off, and the Function0 callback runs last.
                context.setValue(false);
                viewModel.repository.h();
                viewModel.dispatcher.e();

                // Builds a SnackBarMessageCoroutine with the message and kind 4, and passes it to
                // kx.c0_2.B along with the SnackBarState's coroutineScope.
                kx.c0_2.B(snackBarState.coroutineScope, null, null, new SnackBarMessageCoroutine(snackBarState, message, null, 4), 3);

                callback.invoke();
                return a0_2.a;
            }
        }
    }
}
