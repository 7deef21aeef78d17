/*
 * A serializable singleton route in the OrderRecord hierarchy. Every OrderHistory equals every
 * other, hashes to a fixed constant and prints as OrderHistory. Its serializer is an
 * ObjectSerializer for INSTANCE, built lazily on first use.
 */
package app.orders;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class OrderHistory extends OrderRecord {
    public static final OrderHistory INSTANCE = new OrderHistory();
    /**
     * PUBLICATION mode lets concurrent first calls each build a serializer, but only one value is
     * kept and returned afterwards.
     */
    public static final Object historySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("app.orders.OrderHistory", INSTANCE, new Annotation[0]));

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any OrderHistory equals any other, matching the constant hashCode, even if a second
        // instance exists beside INSTANCE.
        if (!(obj instanceof OrderHistory)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 809113687;
    }

    public final KSerializer serializer() {
        // The field is typed Object, so it is cast to Lazy before reading its value.
        return (KSerializer) ((Lazy) historySerializer).getValue();
    }

    @Override
    public final String toString() {
        return "OrderHistory";
    }
}
