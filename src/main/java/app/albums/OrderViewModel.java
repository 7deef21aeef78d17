/*
 * View model exposing a single uiState. It combines the repository's refresh signal with the cart
 * source and selected images of the cart operations through a ComboAction, then passes the result
 * through a suspend lambda and an OperatorFlow bound to this view model. Finally it turns that
 * flow into state held in this view model's scope.
 */
package app.albums;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h1_2;
import androidx.lifecycle.n;

import app.actions.ComboAction;

import app.cart.CartOps;
import app.cart.CartViewModel;

import app.flow.OperatorFlow;

import app.install.AttributionReporter;

import app.media2.GalleryRepository;

import kx.m0_2;

import nx.c1;
import nx.f1;
import nx.s0_2;
import nx.t_2;
import nx.x0_2;

public final class OrderViewModel extends ViewModel {
    public final GalleryRepository repository;
    public final AttributionReporter session;
    public final x0_2 uiState;

    public OrderViewModel(final AttributionReporter session, final CartOps cartOps, final GalleryRepository repository) {
        this.session = session;
        this.repository = repository;
        final nx.i_2 asFlow = h1_2.a(repository.refreshSignal);
        // cartOps must be a CartViewModel at runtime, or this cast throws ClassCastException.
        final CartViewModel cartViewModel = (CartViewModel)cartOps;
        final s0_2 combine = c1.i(asFlow, h1_2.a(cartViewModel.cartSource), h1_2.a(cartViewModel.selectedImages), new ComboAction(4, null, 1));
        final n suspendLambda = new n(this, null, 21);
        final t_2 transformFlow = new t_2(combine, suspendLambda, 3);
        final OperatorFlow operatorFlow = new OperatorFlow(transformFlow, this, 4);
        final rx.e_2 dispatcher = m0_2.a;
        // Until the combined flow produces a value, readers of uiState see
        // UiState.Initial.INSTANCE.
        this.uiState = c1.v(c1.s(operatorFlow, rx.d_2.c), h1_2.i(this), f1.a(2), UiState.Initial.INSTANCE);
    }
}
