/*
 * Stateless CheckoutScreen singleton. Apart from its own lazy serializer, ScreenFactory kind 0
 * builds a separate object serializer under the same serial name for ThankYou.INSTANCE.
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
public final class ThankYou extends CheckoutScreen {
    public static final ThankYou INSTANCE;
    public static final Object cachedSerializer;

    static {
        // INSTANCE is assigned first, so the serializer built below never reads
        // a null instance.
        INSTANCE = new ThankYou();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.ThankYou", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Type-only equality: every ThankYou equals every other.
        return this == other ? true : other instanceof ThankYou && true;
    }

    @Override
    public int hashCode() {
        // Constant hash, matching that rule.
        return -183631800;
    }

    public KSerializer serializer() {
        // The serializer is created on the first call, and the same one is returned afterwards.
        return (KSerializer)((Lazy)ThankYou.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "ThankYou";
    }
}
