package app.orders3

/** The help flow for the refund was opened: the request is not repeated. */
object Dismiss : OrdersFlowEvent()
