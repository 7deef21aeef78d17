/*
 * Wraps a single order id as its own record type.
 */
package app.cart3

data class OrderLatestEntity(
    val orderId: String,
)
