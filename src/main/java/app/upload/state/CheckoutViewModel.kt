/*
 * Exposes a checkout screen state that starts as Idle. While viewModelScope lives, it replaces
 * that state with an UploadProgress for each order progress value the order service emits.
 * Consumers should collect uiStateFlow, the read-only view of the same flow.
 */
package app.upload.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checkout4.CheckoutCustomerInfoViewModel
import app.order.OrderService
import app.payment.googlepay.GooglePayController
import app.repository2.LocationRepository
import app.store.model.AvailableStoreDomainModel
import checkout2.CheckoutInputDomainModel
import com.quarera.services.order.OrderPlacer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import payment.PaymentProcessor

class CheckoutViewModel(
    private val orderService: OrderService,
    private val storeSource: PaymentProcessor,
    private val locationSource: LocationRepository,
    private val checkoutInfo: CheckoutInputDomainModel,
    private val selectedStore: AvailableStoreDomainModel,
    private val checkoutFlowViewModel: CheckoutCustomerInfoViewModel,
    private val flowSource: GooglePayController,
) : ViewModel() {
    /**
     * Publicly mutable, so code outside the view model can also set the state.
     */
    val uiState = MutableStateFlow<ConfigState>(Idle)

    val uiStateFlow: StateFlow<ConfigState> = uiState.asStateFlow()

    /**
     * The cast throws ClassCastException when the injected OrderService is not an OrderPlacer.
     */
    init {

        (orderService as OrderPlacer).orderState.onEach { progress ->
            uiState.value = UploadProgress(progress)
        }.launchIn(viewModelScope)

        viewModelScope.launch {

        }
    }
}
