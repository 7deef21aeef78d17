/*
 * Builds the thank-you screen state once, in its constructor. It reads an order saved as JSON
 * under post_checkout_order_info_key in the order placer's preferences and parses it. It then
 * publishes SuccessState with the current notification permission type and the dialog hidden, or
 * Empty when nothing usable is found. Finally it starts a coroutine in viewModelScope.
 */
package app.checkout.thankyou

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.install.AttributionReporter
import keyvaluestorage.KeyValueStorageImpl
import app.permissions.PermissionManager
import app.review.ReviewPrompter
import com.quarera.services.order.OrderPlacer
import json.JsonParser
import com.quarera.core.model.order.OrderInfoDomainModel
import coroutine.ViewModelLaunchLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ThankYouViewModel(
    orderPlacementRepository: OrderPlacer,
    val orderInfoRepository: ReviewPrompter,
    val permissionService: PermissionManager,
    val analytics: AttributionReporter
) : ViewModel() {
    /**
     * Loading is only the starting value: init replaces it before the constructor returns, so
     * collectors of a new instance first see Success or Empty.
     */
    val mutableUiState = MutableStateFlow<ThankYouUiState>(ThankYouUiState.Loading)
    val uiState: StateFlow<ThankYouUiState> = mutableUiState.asStateFlow()

    init {
        // The cast requires the concrete KeyValueStorageImpl. Any other implementation throws
        // ClassCastException.
        val preferences = orderPlacementRepository.preferences
        // ifEmpty turns a stored empty string into null, so parsing is attempted only for
        // non-empty text.
        val postCheckoutOrderInfo = (preferences as KeyValueStorageImpl)
            .get("post_checkout_order_info_key", null, String::class)?.ifEmpty { null }
        val orderInfo: OrderInfoDomainModel?
        if (postCheckoutOrderInfo != null) {
            orderInfo = JsonParser.fromJson(OrderInfoDomainModel::class.java, postCheckoutOrderInfo) as OrderInfoDomainModel?
        } else {
            orderInfo = null
        }
        // A missing key (the storage answers ""), an order the placer could not keep (it writes "")
        // and JSON that parses to null all end in Empty.
        if (orderInfo != null) {
            mutableUiState.value = SuccessState(
                orderInfo,
                permissionService.checkNotificationPermission(false).type,
                false
            )
        } else {
            mutableUiState.value = ThankYouUiState.Empty
        }
        // The launch is the last step and runs after uiState already holds its first real value.
        viewModelScope.launch(block = ViewModelLaunchLambda(this, null, 10))
    }
}
