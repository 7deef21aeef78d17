package app.orders3

import org.junit.Assert.assertEquals
import org.junit.Test

/** The orders flow's refund requests: opened once, and a closed refund page reloads the details. */
class OrderDetailsViewModelTest {

    @Test
    fun aRefundOpensOnceAndClosingItsPageAsksForAReload() {
        val vm = OrderDetailsViewModel()
        assertEquals(OrdersFlowState(), vm.state.value)

        vm.onEvent(UpdateOrderInfo("http://127.0.0.1/refund/A12", "A12"))
        assertEquals(OrdersFlowState("http://127.0.0.1/refund/A12", "A12", openRefund = true), vm.state.value)

        // The flow dismisses the request before opening the help flow: the order stays known.
        vm.onEvent(Dismiss)
        assertEquals(OrdersFlowState("http://127.0.0.1/refund/A12", "A12", openRefund = false), vm.state.value)

        vm.onEvent(CloseEvent.CLOSE)
        assertEquals(true, vm.state.value.needOrderDetailsReload)
        assertEquals(false, vm.state.value.openRefund)
    }
}
