/*
 * View model that creates a n1_2 state with c1.b from DefaultCapacity.INSTANCE and exposes it
 * wrapped in an x0_2 as stateFlow. At construction it also starts collecting the payment
 * repository's events with a DesignerCoroutine handler in the view model scope.
 */
package checkout.confirm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.designer2.DesignerCoroutine;

import app.payment.googlepay.GooglePayController;

import nx.c1;
import nx.n1_2;
import nx.t_2;
import nx.x0_2;

import payment.PaymentProcessor;

public final class FeedViewModel extends ViewModel {
    public final PaymentProcessor repository;

    public final GooglePayController dispatcher;

    public final n1_2 state;

    public final x0_2 stateFlow;

    /**
     * The work is all done in the constructor, in order. state is assigned before it is wrapped.
     * Collection is started last, so the handler that receives this view model finds state and
     * stateFlow already assigned when it begins.
     */
    public FeedViewModel(PaymentProcessor repository, GooglePayController dispatcher) {
        super();
        this.repository = repository;
        this.dispatcher = dispatcher;
        this.state = c1.b(DefaultCapacity.INSTANCE);
        x0_2 eventFlow = new x0_2(this.state);
        this.stateFlow = eventFlow;
        // The event source is taken from the repository once. A later change in what events()
        // returns is not picked up.
        x0_2 events = repository.events();
        DesignerCoroutine handler = new DesignerCoroutine(this, null, 3);
        // The repository flow is collected for the lifetime of the view model
        c1.u(new t_2(events, handler, 3), ViewModelKt.getViewModelScope(this));
    }
}
