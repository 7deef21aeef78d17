/*
 * Wraps a single order id string in a type of its own.
 */
package app.domain

data class OrderLatestDomainModel(
    val orderId: String
)
