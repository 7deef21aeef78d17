package app.orders2

/**
 * State of the order history screen: [Loading] until the orders are read, then [OrdersSuccess].
 */
sealed class OrdersUiState

object Loading : OrdersUiState()
