/*
 * One product's price line: quantity, total, raw total and optional discounted total.
 */
package checkout2

data class CheckoutDetailedPriceDomainModel(
    val productId: String,
    val quantity: Int,
    val discountedTotal: Float?,
    val total: Float,
    val rawTotal: Float
)
