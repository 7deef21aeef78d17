/*
 * Singleton checkout destination. Its object serializer is created on the first serializer() call,
 * encodes nothing but the serial name and hands back INSTANCE on decoding.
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
public final class CustomerInformation extends CheckoutScreen {
    public static final CustomerInformation INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new CustomerInformation();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.CustomerInformation", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Type test only: every CustomerInformation equals every other, since the class has no
        // state to compare.
        return this == other ? true : other instanceof CustomerInformation && true;
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with the type-only equality above.
        return -437541605;
    }

    public KSerializer serializer() {
        // Cached after the first call.
        return (KSerializer)((Lazy)CustomerInformation.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "CustomerInformation";
    }
}
