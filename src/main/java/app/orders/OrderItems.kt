/*
 * Serializable order record keyed by order id, whose serialized type name is fixed by @SerialName.
 */
package app.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarera.pelredor.features.orders.navigation.OrdersScreens.OrderItems")
data class OrderItems(
    val orderId: String
) : OrderRecord()
