/*
 * Stateless singleton destination among CheckoutScreen's subclasses. It is serialized by a lazily
 * made object serializer that stores no fields and yields INSTANCE when read.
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
public final class PaymentRecap extends CheckoutScreen {
    public static final PaymentRecap INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new PaymentRecap();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.PaymentRecap", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Every PaymentRecap equals every other, since there is no field to compare.
        return this == other ? true : other instanceof PaymentRecap && true;
    }

    @Override
    public int hashCode() {
        // A constant hash matches the equality rule above.
        return -771650484;
    }

    public KSerializer serializer() {
        // Built once on first use and then reused for each call.
        return (KSerializer)((Lazy)PaymentRecap.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "PaymentRecap";
    }
}
