package app.order

/**
 * What OrderPlacer reports of placing an order: none placed yet (OrderStateDefaults), placed
 * (OrderPlaced) or failed (OrderRequestError).
 */
sealed class OrderPlacingState
