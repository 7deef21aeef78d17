/*
 * Failure outcome of order placing, an OrderPlacingState holding the error message.
 */
package app.order

data class OrderRequestError(val message: String): OrderPlacingState()
