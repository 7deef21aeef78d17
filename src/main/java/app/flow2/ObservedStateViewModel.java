/*
 * Combines gallery items, the cart's items, the current cart and a locally held pending value into
 * one CombinedState per update, then exposes the processed result as the state StateFlow.
 * pendingState is the only source this class owns and can write; the other three come from the
 * injected repository and cart.
 */
package app.flow2;

import androidx.lifecycle.h1_2;
import androidx.lifecycle.n;
import androidx.lifecycle.o1_2;

import app.cart.CartOps;
import app.cart.CartViewModel;
import app.coroutines.DispatcherRegistry;
import app.flow.OperatorFlow;
import app.flows.CombinedFlow;
import app.flows.FlowOps;
import app.flows.ObservedFlow;
import app.flows.SharingStartPolicy;
import app.flows.TransformedFlow;
import app.media2.GalleryRepository;
import app.install.AttributionReporter;
import app.scheduling.PoolDispatcher;
import app.scheduling.SchedulerPool;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class ObservedStateViewModel extends o1_2 {
    public final CartOps cartOps;
    public final AttributionReporter attributionReporter;
    public final String uuid;
    public final MutableStateFlow pendingState;
    public final StateFlow state;

    public ObservedStateViewModel(GalleryRepository galleryRepository, CartOps cartOps, AttributionReporter attributionReporter, String uuid) {
        this.cartOps = cartOps;
        this.attributionReporter = attributionReporter;
        this.uuid = uuid;
        // Starts as null, so the fourth combine input begins empty.
        this.pendingState = FlowOps.mutableStateFlow(null);
        ObservedFlow galleryFlow = h1_2.a(galleryRepository.galleryItems);
        // cartOps must be a CartViewModel; any other CartOps implementation fails this cast, and
        // the constructor throws ClassCastException.
        CartViewModel cartViewModel = (CartViewModel) cartOps;
        CombinedFlow combinedFlow = FlowOps.combine(galleryFlow, h1_2.a(cartViewModel.cartItems), h1_2.a(cartViewModel.currentCart), pendingState, new CombineContinuation(5, null, 0));
        OperatorFlow operatorFlow = new OperatorFlow(combinedFlow, this, 3);
        n onEachAction = new n(this, null, 20);
        TransformedFlow transformedFlow = new TransformedFlow(operatorFlow, onEachAction, 3);
        PoolDispatcher poolDispatcher = DispatcherRegistry.pool;
        // Work upstream of stateIn moves onto SchedulerPool.shared, and state reports
        // InitialState.DEFAULT until the pipeline yields its first value.
        this.state = FlowOps.stateIn(FlowOps.flowOn(transformedFlow, SchedulerPool.shared), h1_2.i(this), SharingStartPolicy.of(2), InitialState.DEFAULT);
    }
}
