package app.orders3

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The orders flow's view model, shared with the hosting activity: a refund asked for on an order
 * opens the help flow with the order's refund page (until [Dismiss]), and closing the refund page
 * asks the order details to reload.
 */
class OrderDetailsViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(OrdersFlowState())

    val state: StateFlow<OrdersFlowState> = mutableState.asStateFlow()

    fun onEvent(event: OrdersFlowEvent) {
        when (event) {
            is UpdateOrderInfo -> mutableState.update {
                it.copy(refundUrl = event.refundUrl, orderId = event.orderId, openRefund = true)
            }
            Dismiss -> mutableState.update { it.copy(openRefund = false) }
            CloseEvent.CLOSE -> mutableState.update { it.copy(needOrderDetailsReload = true) }
        }
    }
}
