/*
 * Stateless CheckoutScreen singleton. Its lazy object serializer writes only the serial name and
 * resolves to INSTANCE on decode.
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
public final class StoresSelection extends CheckoutScreen {
    public static final StoresSelection INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new StoresSelection();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.StoresSelection", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // The type check alone decides equality: any StoresSelection equals any other.
        return this == other ? true : other instanceof StoresSelection && true;
    }

    @Override
    public int hashCode() {
        // Constant hash, so equal instances always hash alike.
        return 481284903;
    }

    public KSerializer serializer() {
        // PUBLICATION lazy: racing first calls may each build a serializer, but every caller
        // receives the first one stored.
        return (KSerializer)((Lazy)StoresSelection.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "StoresSelection";
    }
}
