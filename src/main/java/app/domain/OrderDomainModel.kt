/*
 * Groups an order's store id, user and items; coupon and payment token may be absent.
 */
package app.domain

data class OrderDomainModel(
    val id: String,
    val storeId: String,
    val user: OrderUserDomainModel,
    val items: List<OrderItemDomainModel>,
    val coupon: String?,
    val paymentToken: String?
)
