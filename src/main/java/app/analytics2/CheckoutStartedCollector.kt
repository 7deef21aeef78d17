/*
 * Builds and sends one Checkout analytics event for each emitted value. It combines checkout
 * figures fixed at construction with the cart items in the value. Common device and app properties
 * are attached first, then each checkout field that is present, then the same per-item maps and
 * arrays the added-to-cart event uses. The event is finally passed to Renberix.createEvent.
 * Because checkoutInfo and storeId never change, every emit reports the same checkout totals
 * alongside whatever items arrive.
 */
package app.analytics2

import app.cart.model.CartItem2
import checkout2.CheckoutInputDomainModel
import checkout2.PriceFormatter
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Event
import com.renberix.analytics.model.EventKey
import com.renberix.analytics.model.EventMetric
import numbers.round

class CheckoutStartedCollector(
    private val tracker: RenberixAnalytics,
    private val checkoutInfo: CheckoutInputDomainModel?,
    private val storeId: String?
) : nx.j_2<bu.k_2<List<CartItem2>, List<bu.k_2<String?, Any?>>>> {
    override suspend fun emit(value: bu.k_2<List<CartItem2>, List<bu.k_2<String?, Any?>>>) {
        val items = value.a
        val itemsWithKeys = value.b
        
        // Track Checkout Started
        val event = Event(EventMetric.CUSTOM("Checkout"))
        // Properties are set by separate calls on this one instance, and the same instance is sent
        // at the end. All setProperty calls must therefore come before createEvent.
        val eventWithProps = tracker.addCommonProperties(event)

        // Get checkout info
        val checkoutInfo = checkoutInfo

        // Checkout totals
        eventWithProps.setProperty(
            EventKey.CUSTOM("Currency"),
            checkoutInfo?.currency
        )
        // Currency and Total are set with a null value when checkoutInfo is null, while the fields
        // below are left out entirely when missing.
        eventWithProps.setProperty(
            EventKey.CUSTOM("Total"),
            checkoutInfo?.let { PriceFormatter.formatFloat(it.total) }
        )
        
        // Coupon
        checkoutInfo?.coupon?.let { coupon ->
            eventWithProps.setProperty(EventKey.CUSTOM("CouponCode"), coupon.code)
        }
        // CouponCode needs only a coupon. DiscountedAmount is added only when couponAmountPair
        // returns non-null, using its b.
        checkoutInfo?.let { info ->
            PriceFormatter.couponAmountPair(info)?.let { pair ->
                eventWithProps.setProperty(EventKey.CUSTOM("DiscountedAmount"), pair.b)
            }
        }
        
        // Discounted total
        checkoutInfo?.let { info ->
             eventWithProps.setProperty(
                 EventKey.CUSTOM("DiscountedTotal"),
                 PriceFormatter.getDiscountedTotalText(info)
             )
        }
        
        // Prepaid
        checkoutInfo?.prepaidTotal?.let { prepaidTotal ->
            eventWithProps.setProperty(
                EventKey.CUSTOM("PrepaidAmount"),
                PriceFormatter.formatFloat(prepaidTotal)
            )
        }
        
        // Due in store
        checkoutInfo?.let { info ->
            eventWithProps.setProperty(
                EventKey.CUSTOM("DueInStore"),
                PriceFormatter.formatFloat(info.remainingTotal)
            )
        }
        
        // Store ID
        storeId?.let {
            // StoreId is omitted when storeId is null.
            eventWithProps.setProperty(EventKey.CUSTOM("StoreId"), it)
        }
        
        // Cart details
        val totalQuantity = items.sumOf { it.quantity }
        // ItemsCount counts units, not lines: quantities 2 and 3 give 5.
        eventWithProps.setProperty(EventKey.CUSTOM("ItemsCount"), totalQuantity)
        
        val itemsAnalytics = items.map { item ->
            val productId = item.variant?.variantId?.let { variantId -> "${item.productId}:$variantId" }
                ?: item.productId
            
            // The first entry whose b equals item.key wins. With no match, or a null a, the URL is
            // "".
            val productUrl = itemsWithKeys.find { it.b == item.key }?.a ?: ""
            
            mapOf(
                "ProductId" to productId,
                "Price" to (item.quantity * item.price).round(),
                "Quantity" to item.quantity,
                "ProductUrl" to productUrl
            )
        }
        eventWithProps.setProperty(EventKey.CUSTOM("Items"), itemsAnalytics)
        
        // Individual arrays
        val itemsIds = items.map { item ->
            item.variant?.variantId?.let { variantId -> "${item.productId}:$variantId" }
                ?: item.productId
        }
        // This uses the same productId:variantId format as ProductId in Items.
        eventWithProps.setProperty(EventKey.CUSTOM("ItemsIds"), itemsIds)
        
        val itemsPrices = items.map { (it.quantity * it.price).round() }
        eventWithProps.setProperty(EventKey.CUSTOM("ItemsPrices"), itemsPrices)
        
        val itemsQuantities = items.map { it.quantity }
        // All three arrays follow items order, so index i in each refers to the same cart line.
        eventWithProps.setProperty(EventKey.CUSTOM("ItemsQuantities"), itemsQuantities)
        
        // Send event
        Renberix.createEvent(eventWithProps)
    }
}
