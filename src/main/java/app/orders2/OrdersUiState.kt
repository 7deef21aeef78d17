package app.orders2

/**
 * State of the order history screen: [Loading] until the orders are read, then [OrdersSuccess],
 * [Empty] / [EmptyWithCart] when there is no order, or [Error] when they can't be read.
 */
sealed class OrdersUiState

object Loading : OrdersUiState()

object Error : OrdersUiState()

object Empty : OrdersUiState()

object EmptyWithCart : OrdersUiState()
