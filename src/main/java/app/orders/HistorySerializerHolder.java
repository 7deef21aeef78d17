/*
 * Holder whose serializer method returns the shared OrderDetailsSerializer INSTANCE.
 */
package app.orders;

import kotlinx.serialization.KSerializer;

public final class HistorySerializerHolder {
    public final KSerializer serializer() {
        return OrderDetailsSerializer.INSTANCE;
    }
}
