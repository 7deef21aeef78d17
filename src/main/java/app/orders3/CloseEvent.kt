package app.orders3

/** The refund page was closed (by its close button or by the page itself). */
sealed class CloseEvent : OrdersFlowEvent() {
    object CLOSE : CloseEvent()
}
