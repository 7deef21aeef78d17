/*
 * Singleton checkout destination with no state. Its object serializer is built lazily under
 * PUBLICATION mode, encodes only the serial name and decodes to INSTANCE.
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
public final class FastCheckoutMissingInfo extends CheckoutScreen {
    public static final FastCheckoutMissingInfo INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new FastCheckoutMissingInfo();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.FastCheckoutMissingInfo", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Any instance of the class is equal to any other, as there are no fields.
        return this == other ? true : other instanceof FastCheckoutMissingInfo && true;
    }

    @Override
    public int hashCode() {
        // Fixed constant hash, in line with that equality.
        return -1586527169;
    }

    public KSerializer serializer() {
        // Repeated calls share the one serializer stored on first use.
        return (KSerializer)((Lazy)FastCheckoutMissingInfo.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "FastCheckoutMissingInfo";
    }
}
