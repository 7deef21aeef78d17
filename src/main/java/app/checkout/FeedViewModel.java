/*
 * A view model that creates state from FeedState.INITIAL and wraps it in x0_2 as actions. Two
 * sources feed it: payment events from PaymentProcessor, and the result of the Google Pay
 * controller. Each source is paired with a PaymentStateLambda variant, 0 or 1, that receives this
 * view model.
 */
package app.checkout;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h1_2;

import app.install.AttributionReporter;
import app.payment.googlepay.GooglePayController;
import app.payment.googlepay.GooglePayMapper;

import nx.c1;
import nx.n1_2;
import nx.t_2;
import nx.x0_2;

import payment.PaymentProcessor;

public final class FeedViewModel extends ViewModel {
    public final PaymentProcessor source;
    public final GooglePayMapper store;
    public final AttributionReporter scope;
    public final n1_2 state;
    public final x0_2 actions;

    public FeedViewModel(PaymentProcessor paymentProcessor, GooglePayMapper googlePayController, AttributionReporter attributionReporter) {
        this.source = paymentProcessor;
        this.store = googlePayController;
        this.scope = attributionReporter;
        this.state = c1.b(FeedState.INITIAL);
        // Must come after state is assigned, since it wraps that value.
        this.actions = new x0_2(this.state);
        // Both flows are collected for as long as the view model's scope lives.
        c1.u(new t_2(paymentProcessor.paymentEvents(), new PaymentStateLambda(this, null, 0), 3), h1_2.i(this));
        // The mapper is cast to GooglePayController, so it must be that concrete type or
        // construction throws ClassCastException.
        c1.u(new t_2(((GooglePayController) googlePayController).result, new PaymentStateLambda(this, null, 1), 3), h1_2.i(this));
    }
}
