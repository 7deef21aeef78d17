package app.order

/**
 * The order state before any order has been placed.
 */
object OrderStateDefaults : OrderPlacingState()
