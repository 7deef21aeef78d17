package app.catalog.events;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import catalog.CatalogRepository;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StateViewModel extends ViewModel {
    public final String itemKey;
    public final CatalogRepository repository;
    public final StateFlow<EditState> uiState;
    public final MutableStateFlow<EditState> state;

    public StateViewModel(String itemKey, CatalogRepository repository) {
        this.itemKey = itemKey;
        this.repository = repository;
        MutableStateFlow<EditState> stateFlow = StateFlowKt.MutableStateFlow(AdjustmentRange.INSTANCE);
        this.state = stateFlow;
        // uiState is derived from state, lives in the view model's scope, and shows the same
        // initial value until the first emission.
        // Each start of collection resets the state, which loads the catalog again.
        this.uiState = FlowKt.stateIn(FlowKt.onStart(stateFlow, (collector, continuation) -> {
            resetState();
            return kotlin.Unit.INSTANCE;
        }), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), AdjustmentRange.INSTANCE);
    }

    // Atomically puts the state back to its initial value, then launches a follow-up coroutine
    public final void resetState() {
        MutableStateFlow<EditState> stateFlow;
        Object value;
        // This is a compare-and-set retry loop. If another writer changes the value between read
        // and swap, it reads again until the swap to the initial value succeeds.
        do {
            stateFlow = this.state;
            value = stateFlow.getValue();
            EditState editState = (EditState) value;
        } while (!stateFlow.compareAndSet((EditState) value, AdjustmentRange.INSTANCE));
        // Launched only after the swap has succeeded.
        CatalogLoaderKt.launchCatalogLoad(this);
    }
}
