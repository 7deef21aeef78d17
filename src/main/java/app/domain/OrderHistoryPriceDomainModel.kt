/*
 * Holds an order's price, with an optional discounted total.
 */
package app.domain

data class OrderHistoryPriceDomainModel(
    val currency: String,
    val total: Float,
    val discountedTotal: Float?
)
