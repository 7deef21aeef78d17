/*
 * Singleton checkout destination, one of the nine CheckoutScreen subclasses. Its object serializer
 * is created on the first serializer() call and decodes back to INSTANCE.
 */
package app.checkout5;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.ObjectSerializer;

import java.lang.annotation.Annotation;

@Serializable
public final class OrderRecap extends CheckoutScreen {
    public static final OrderRecap INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new OrderRecap();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.OrderRecap", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Equality is by type only, which suits a stateless singleton.
        return this == other ? true : other instanceof OrderRecap && true;
    }

    @Override
    public int hashCode() {
        // Fixed hash that never changes, consistent with type-only equality.
        return 1440883908;
    }

    public KSerializer serializer() {
        // Returns the same cached serializer on every call after the first.
        return (KSerializer)((Lazy)OrderRecap.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "OrderRecap";
    }
}
