/*
 * Returns the lazily built sealed serializer of OrderRecord, which covers OrderDetails,
 * OrderHistory and OrderItems.
 */
package app.orders;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class OrderRecordCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) OrderRecord.recordSerializer).getValue();
    }
}
