package app.orders2

/**
 * An event sent from an order history row.
 */
sealed class OrderHistoryEvent
