/*
 * Singleton checkout destination whose one instance is serialized by a lazily built object
 * serializer, which writes no fields and decodes to INSTANCE.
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
public final class ConfirmOrder extends CheckoutScreen {
    public static final ConfirmOrder INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new ConfirmOrder();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.ConfirmOrder", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Any ConfirmOrder counts as equal, not only INSTANCE, so a second instance made another
        // way still matches.
        return this == other ? true : other instanceof ConfirmOrder && true;
    }

    @Override
    public int hashCode() {
        // A fixed constant, which fits equals because all instances are equal.
        return 1820222049;
    }

    public KSerializer serializer() {
        return (KSerializer)((Lazy)ConfirmOrder.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "ConfirmOrder";
    }
}
