/*
 * Holds a cart's price and item count with optional limits. A null or zero limit means no limit,
 * so it is never exceeded.
 */
package app.feature

data class CartLimit(
    val price: Float,
    val itemsSize: Int,
    val priceLimit: Float?,
    val itemsLimit: Int?
) {
    fun isItemsLimitExceeded() : Boolean {
        return itemsLimit != null && itemsLimit != 0 && itemsSize > itemsLimit
    }
    fun isPriceLimitExceeded() : Boolean {
        return priceLimit != null && priceLimit != 0f && price > priceLimit
    }
}
