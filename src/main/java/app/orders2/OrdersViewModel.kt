/*
 * Holds the orders screen state and turns user and notification events into state changes. State
 * lives in a private MutableStateFlow that starts at Loading. The public StateFlow reloads the
 * order history when collection starts, and it stays shared while collected and for five seconds
 * after. Events either reload the history, which replaces the whole state, or look up one order's
 * store and set a map or dialer request on the success state, which later events clear. Updates to
 * success fields leave any other state as it is.
 */
package app.orders2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart4.CartRepository
import app.data.repository.Api
import app.domain.OrderDetailsDomainModel
import app.domain.OrderHistoryDomainModel
import app.domain.OrderHistoryItemDomainModel
import app.install.AttributionReporter
import app.orders3.OrderStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrdersViewModel(
    private val repository: Api,
    private val cartRepository: CartRepository,
    private val config: AttributionReporter,
) : ViewModel() {

    private val uiState = MutableStateFlow<OrdersUiState>(Loading)
    /**
     * onStart runs refresh each time the shared upstream starts: on the first subscriber, and
     * again once all collectors have been gone longer than the five second timeout.
     */
    val uiStateFlow: StateFlow<OrdersUiState> = uiState
        .onStart { refresh() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Loading)

    fun onEvent(event: NotificationEvent) {
        when (event) {
            NotificationEvent.Refresh -> viewModelScope.launch { refresh() }
            NotificationEvent.ClearData -> {
                // The flag is set only on a success state; it goes back to false because refresh
                // builds a new state with dataRefreshInProgress false.
                uiState.update { (it as? OrdersSuccess)?.copy(dataRefreshInProgress = true) ?: it }
                viewModelScope.launch { refresh() }
            }

            is OpenMapToStore -> viewModelScope.launch { openMap(event.orderId, event) }
            // Clears only the pending map request, leaving the lists and the dialer request
            // untouched.
            NotificationEvent.DataRefreshed -> uiState.update {
                (it as? OrdersSuccess)?.copy(openMapParams = null) ?: it
            }

            is OpenDialerForStore -> {
                viewModelScope.launch { openDialer(event.orderId, event) }
            }

            NotificationEvent.Dismiss -> {
                uiState.update { (it as? OrdersSuccess)?.copy(openDialerParams = null) ?: it }
            }
        }
    }

    /**
     * Reads the history again: the orders still in progress (persisted, posted, ready for pickup)
     * apart from the others; no order at all tells apart a cart with items; a failed read is
     * Error.
     */
    private suspend fun refresh() {
        val history = repository.fetchAll().unwrap() as OrderHistoryDomainModel?
        val orders = history?.orders.orEmpty().filterIsInstance<OrderHistoryItemDomainModel>()
        uiState.value = when {
            history == null -> Error
            orders.isEmpty() ->
                if ((cartRepository.getAllItems().unwrap() as List<*>?).isNullOrEmpty()) Empty else EmptyWithCart
            else -> OrdersSuccess(
                pendingOrders = orders.filter { OrderStatus.isActiveStatus(it.status) },
                pastOrders = orders.filterNot { OrderStatus.isActiveStatus(it.status) },
                dataRefreshInProgress = false,
                openMapParams = null,
                openDialerParams = null,
            )
        }
    }

    /** The store of the order, from its details, for the map. */
    private suspend fun openMap(orderId: String, event: OpenMapToStore) {
        // If the details or the store are missing, the function returns without setting a request.
        val store = (repository.downloadFile(orderId).unwrap() as OrderDetailsDomainModel?)?.store ?: return
        // Applied only if the state is still a success when the lookup finishes.
        uiState.update {
            (it as? OrdersSuccess)?.copy(
                openMapParams = OpenMapParams(
                    store.name,
                    store.address.streetAddress,
                    store.address.city,
                    store.address.stateCode,
                    store.address.zipCode,
                    store.coordinates.latitude,
                    store.coordinates.longitude,
                )
            ) ?: it
        }
    }

    /** The store's phone number, from the order's details, for the dialer. */
    private suspend fun openDialer(orderId: String, event: OpenDialerForStore) {
        // As for the map, a missing store leaves the state unchanged.
        val store = (repository.downloadFile(orderId).unwrap() as OrderDetailsDomainModel?)?.store ?: return
        uiState.update { (it as? OrdersSuccess)?.copy(openDialerParams = OpenDialerParams(store.phoneNumber)) ?: it }
    }
}
