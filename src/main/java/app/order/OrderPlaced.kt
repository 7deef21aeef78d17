package app.order

/**
 * The order state once the order has been placed, sent before the cleanup after it.
 */
object OrderPlaced : OrderPlacingState()
