/*
 * Serializable order record holding only an order id string.
 */
package app.orders

import kotlinx.serialization.Serializable

@Serializable
data class OrderDetails(
    val orderId: String
) : OrderRecord()
