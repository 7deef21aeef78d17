package app.catalog.events;

import androidx.lifecycle.h1_2;
import androidx.lifecycle.o1_2;

import app.checkout.ui.CoroutineTask;
import app.permissions.ProductChangeAction;
import catalog.CatalogRepository;

import kx.c0_2;

import nx.c1;
import nx.f1;
import nx.n1_2;
import nx.t_2;
import nx.x0_2;

public final class StateViewModel extends o1_2 {
    public final String itemKey;
    public final CatalogRepository repository;
    public final x0_2 uiState;
    public final n1_2 state;

    public StateViewModel(String itemKey, CatalogRepository repository) {
        this.itemKey = itemKey;
        this.repository = repository;
        n1_2 stateFlow = c1.b(AdjustmentRange.INSTANCE);
        this.state = stateFlow;
        // uiState is derived from state, lives in the view model's scope, and shows the same
        // initial value until the first emission.
        this.uiState = c1.v(new t_2(new CoroutineTask(this, null, 20), stateFlow), h1_2.i(this), f1.a(2), AdjustmentRange.INSTANCE);
    }

    // Atomically puts the state back to its initial value, then launches a follow-up coroutine
    public final void resetState() {
        n1_2 stateFlow;
        Object value;
        // This is a compare-and-set retry loop. If another writer changes the value between read
        // and swap, it reads again until the swap to the initial value succeeds.
        do {
            stateFlow = this.state;
            value = stateFlow.getValue();
            EditState editState = (EditState) value;
        } while (!stateFlow.h(value, AdjustmentRange.INSTANCE));
        // Launched only after the swap has succeeded.
        c0_2.B(h1_2.i(this), null, null, new ProductChangeAction(this, null, 22), 3);
    }
}
