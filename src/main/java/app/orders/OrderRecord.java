package app.orders;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

/**
 * The routes of the orders flow. Its serializer is the sealed one below: the serialization plugin
 * of the Kotlin subclasses would take a serializable Java parent for one of its own, so the
 * parent is not marked serializable.
 */
public abstract class OrderRecord {
    public static final OrderRecordCompanion Companion = new OrderRecordCompanion();
    /**
     * With PUBLICATION, the initializer may run more than once under contention, but only one
     * value is kept.
     */
    public static final Object recordSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new SealedClassSerializer<>("app.orders.OrderRecord",
            Reflection.getOrCreateKotlinClass(OrderRecord.class),
            new KClass[]{Reflection.getOrCreateKotlinClass(OrderDetails.class), Reflection.getOrCreateKotlinClass(OrderHistory.class), Reflection.getOrCreateKotlinClass(OrderItems.class)},
            new KSerializer[]{OrderDetails.Companion.serializer(), OrderHistory.INSTANCE.serializer(), OrderItems.Companion.serializer()},
            new Annotation[0]));
}
