package app.orders2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.Api
import app.install.AttributionReporter
import features.FeatureSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class OrdersViewModel(
    private val repository: Api,
    private val tracker: FeatureSource,
    private val config: AttributionReporter,
) : ViewModel() {

    private val uiState = MutableStateFlow<OrdersUiState>(Loading)
    /**
     * refresh runs each time collection starts. WhileSubscribed(5000) keeps the upstream alive for
     * 5 s after the last collector leaves, so a quick resubscribe does not refresh again.
     */
    val uiStateFlow: StateFlow<OrdersUiState> = uiState
        .onStart { refresh() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Loading)

    fun onEvent(event: NotificationEvent) {
        when (event) {
            NotificationEvent.Refresh -> viewModelScope.launch { refresh() }
            NotificationEvent.ClearData -> {
                // The progress flag is set before refresh is launched. States other than
                // OrdersSuccess pass through unchanged.
                uiState.update { (it as? OrdersSuccess)?.copy(dataRefreshInProgress = true) ?: it }
                viewModelScope.launch { refresh() }
            }

            is OpenMapToStore -> viewModelScope.launch { openMap(event.orderId, event) }
            // Only openMapParams is reset. States other than OrdersSuccess pass through.
            NotificationEvent.DataRefreshed -> uiState.update {
                (it as? OrdersSuccess)?.copy(openMapParams = null) ?: it
            }

            is OpenDialerForStore -> {
                viewModelScope.launch { openDialer(event.orderId, event) }
            }

            NotificationEvent.Dismiss -> {
                // Only the dialer params are cleared. The map params are left as they are.
                uiState.update { (it as? OrdersSuccess)?.copy(openDialerParams = null) ?: it }
            }
        }
    }
}
