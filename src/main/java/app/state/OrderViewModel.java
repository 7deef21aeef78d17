/*
 * ViewModel that keeps a MutableStateFlow starting at InitialState and exposes uiState, a flow
 * made by passing that state through a CoroutineTask transform and sharing it in the
 * viewModelScope with InitialState as its first value.
 */
package app.state;

import androidx.lifecycle.ViewModelKt;

import androidx.lifecycle.ViewModel;

import app.checkout.ui.CoroutineTask;

import app.data.repository.Api;

import flows.Channels;

import flows.EventFlow;

import flows.MutableStateFlow;

import flows.SharingPolicy;

import flows.TransformedFlow;

public final class OrderViewModel extends ViewModel {
    public final Api source;
    public final String key;
    public final MutableStateFlow state;
    public final EventFlow uiState;

    public OrderViewModel(String key, Api source) {
        this.key = key;
        this.source = source;
        InitialState initial = InitialState.INSTANCE;
        // state must be set before uiState is built, because the TransformedFlow below is created
        // from this.state and would otherwise receive null.
        this.state = Channels.mutableStateFlow(initial);
        CoroutineTask transform = new CoroutineTask(this, null, 10);
        EventFlow stateInState =
                Channels.stateIn(new TransformedFlow(transform, this.state), ViewModelKt.getViewModelScope(this), SharingPolicy.of(2), initial);
        this.uiState = stateInState;
    }
}
