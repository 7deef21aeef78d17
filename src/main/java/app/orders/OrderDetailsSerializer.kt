/*
 * Writes and reads the OrderDetails route as a structure with a single required string element,
 * orderId, under a fixed serial name.
 */
package app.orders

import app.descriptors.SerialDescriptor
import app.encoding.Decoder
import app.encoding.Encoder
import app.serialinternal.GeneratedSerializer
import app.serialinternal.PluginGeneratedSerialDescriptor
import app.serialinternal.StringSerializer
import app.serializer.KSerializer
import kotlinx.serialization.UnknownFieldException

object OrderDetailsSerializer : GeneratedSerializer<OrderDetails> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.quarera.pelredor.features.orders.navigation.OrdersScreens.OrderDetails",
            this,
            1
        ).apply {
            // false marks orderId as a required element rather than an optional one.
            addElement("orderId", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.INSTANCE)

    override fun deserialize(decoder: Decoder): OrderDetails {
        // bits records which elements were read, with bit 0 standing for orderId. It goes to the
        // OrderDetails constructor together with the value, which stays null when the element
        // never appeared.
        var bits = 0
        var orderId: String? = null
        val composite = decoder.beginStructure(descriptor)

        loop@ while (true) {
            // -1 ends the loop. Index 0 reads orderId, and any other index throws
            // UnknownFieldException carrying that index.
            when (val i = composite.decodeElementIndex(descriptor)) {
                -1 -> {
                    break@loop
                }
                0 -> {
                    bits = bits or 1
                    orderId = composite.decodeStringElement(descriptor, 0)
                }
                else -> throw UnknownFieldException(i)
            }
        }

        composite.endStructure(descriptor)
        return OrderDetails(bits, orderId)
    }

    override fun serialize(encoder: Encoder, value: OrderDetails) {
        val composite = encoder.beginStructure(descriptor)
        // Only orderId is written, at element index 0, matching the descriptor.
        composite.encodeStringElement(descriptor, 0, value.orderId)
        composite.endStructure(descriptor)
    }
}
