/*
 * Gathers an order's id, creation time, status, price, store, user and items; totalQuantity adds
 * up the item quantities.
 */
package app.domain

data class OrderDetailsDomainModel(
    val id: String,
    val dateCreation: Long,
    val status: String,
    val estimatedPickupTime: Long?,
    val statuses: ArrayList<*>,
    val price: OrderDetailsPriceDomainModel,
    val store: OrderDetailsStoreDomainModel,
    val user: OrderDetailsUserDomainModel,
    val items: ArrayList<OrderDetailsItemDomainModel>,
    val refundUrl: String?
) {
    // Sum of the quantities of all items in the order.
    fun totalQuantity(): Int {
        // Starting at 0 means an empty items list yields 0; quantities 2 and 3 give 5.
        var total = 0
        for (item in items) {
            total += item.quantity
        }
        return total
    }
}
