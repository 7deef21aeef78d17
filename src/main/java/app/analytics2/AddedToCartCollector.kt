/*
 * Sends one Added To Cart analytics event for each value passed to emit. The value carries the
 * cart items and a list that is searched by item key to find product URLs. The tracker adds the
 * shared device and app properties first. Cart totals, a list of per-item maps and three arrays in
 * item order are then chained on, and the whole event goes to Renberix.createEvent.
 */
package app.analytics2

import app.cart.model.CartItem2
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Event
import com.renberix.analytics.model.EventKey
import com.renberix.analytics.model.EventMetric
import numbers.round

class AddedToCartCollector(
    private val tracker: RenberixAnalytics
) : nx.j_2<bu.k_2<List<CartItem2>, List<bu.k_2<String?, Any?>>>> {
    /**
     * The event goes out on every emit, even with an empty items list. Total rounds the sum of
     * quantity times price once, so it need not equal the sum of the rounded ItemsPrices.
     */
    override suspend fun emit(value: bu.k_2<List<CartItem2>, List<bu.k_2<String?, Any?>>>) {
        val items = value.a
        val itemsWithKeys = value.b
        
        // Track Added To Cart
        Renberix.createEvent(
            tracker.addCommonProperties(
                Event(EventMetric.ADDED_TO_CART)
            )
                .setProperty(EventKey.CUSTOM("ItemsCount"), items.sumOf { it.quantity })
                .setProperty(
                    EventKey.CUSTOM("Total"),
                    items.sumOf { it.quantity * it.price }.round()
                )
                .setProperty(
                    EventKey.CUSTOM("Items"),
                    items.map { item ->
                        val productId = item.variant?.variantId?.let { variantId -> "${item.productId}:$variantId" }
                            ?: item.productId
                        
                        // Find the product URL paired with this item's key
                        val productUrl = itemsWithKeys.find { it.b == item.key }?.a ?: ""
                        
                        // Price is the line total, for example 2 times 4.5 gives 9.0 before round.
                        // ProductUrl is "" when no entry's b equals item.key, or when the first
                        // matching entry's a is null.
                        mapOf(
                            "ProductId" to productId,
                            "Price" to (item.quantity * item.price).round(),
                            "Quantity" to item.quantity,
                            "ProductUrl" to productUrl
                        )
                    }
                )
                // Individual arrays
                .setProperty(
                    EventKey.CUSTOM("ItemsIds"),
                    items.map {
                        // This must build the same id as ProductId in Items so the arrays line up.
                        // Product p1 with variant v2 gives "p1:v2", and with no variant or
                        // variantId it gives just p1.
                        it.variant?.variantId?.let { variantId -> "${it.productId}:$variantId" } ?: it.productId
                    }
                )
                .setProperty(
                    EventKey.CUSTOM("ItemsPrices"),
                    items.map { (it.quantity * it.price).round() }
                )
                .setProperty(
                    EventKey.CUSTOM("ItemsQuantities"),
                    items.map { it.quantity }
                )
        )
    }
}
