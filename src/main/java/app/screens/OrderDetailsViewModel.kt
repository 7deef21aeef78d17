/*
 * Holds the order screen's state and reloads it on demand. mutableState is the single writable
 * source, starting at OrderLoading. _state shares it in viewModelScope and calls refresh when
 * collection starts, keeping the upstream alive 5000 ms after the last subscriber leaves. refresh
 * runs updateOrderState in a new coroutine. onEvent sends only Refresh and DataRefreshStarted to
 * refresh and ignores the navigation, dialog and reset intents.
 */
package app.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.Api
import app.repository2.UrlResolver
import app.store.model.StoreDomainModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderDetailsViewModel(
    val orderId: String,
    val orderRepository: Api,
    val remoteSource: UrlResolver,
) : ViewModel() {

    val mutableState: MutableStateFlow<OrderViewState> =
        MutableStateFlow(OrderLoading)

    val _state: StateFlow<OrderViewState?> =
        mutableState.onStart { refresh() }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), OrderLoading)

    /**
     * Returns the data of the first result emitted for [key] and [items], or null if there is none.
     */
    suspend fun loadResult(key: String, items: ArrayList<*>): StoreDomainModel? {
        val flow = remoteSource.storeSearch(key, items)
        // An empty flow gives null. A first value whose unwrapped data is not a StoreDomainModel
        // makes the cast throw ClassCastException.
        return flow.firstOrNull()?.unwrap() as StoreDomainModel?
    }

    fun refresh() {
        viewModelScope.launch {
            updateOrderState()
        }
    }

    fun onEvent(event: OrderIntent) {
        when (event) {
            OrderIntent.Refresh -> refresh()
            is NavigateToOrderItems,
            is RequestRefund,
            is RequestReorder,
            OrderIntent.ResetState,
            OrderIntent.DismissInfoSheet,
            is OpenDialerForStore,
            is OpenMapToStore,
            -> {
                // No state change for these intents
            }

            OrderIntent.DataRefreshStarted -> {
                // update retries atomically against concurrent writers. Only a SuccessState gets
                // the in-progress flag; any other state, such as OrderLoading, is returned
                // unchanged.
                mutableState.update {
                    when (it) {
                        is SuccessState -> {
                            it.copy(dataRefreshInProgress = true)
                        }

                        else -> {
                            it
                        }
                    }
                }

                // The flag is set before the reload starts, so a collector sees the in-progress
                // state before any result.
                refresh()

            }
        }
    }
}
