/*
 * Holder whose serializer method returns the shared OrderItemsSerializer instance.
 */
package app.orders;

import kotlinx.serialization.KSerializer;

public final class EntrySerializerHolder {
    public final KSerializer serializer() {
        return OrderItemsSerializer.instance;
    }
}
