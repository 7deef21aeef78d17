/*
 * Stateless CheckoutScreen singleton. Apart from the lazy serializer held here, ScreenFactory kind
 * 1 also builds an object serializer under the same serial name for UploadAndOrder.INSTANCE.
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
public final class UploadAndOrder extends CheckoutScreen {
    public static final UploadAndOrder INSTANCE;
    public static final Object cachedSerializer;

    static {
        // INSTANCE is set before cachedSerializer, so the ObjectSerializer built below
        // always sees the singleton.
        INSTANCE = new UploadAndOrder();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.UploadAndOrder", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Equality by type only: any two UploadAndOrder objects are equal.
        return this == other ? true : other instanceof UploadAndOrder && true;
    }

    @Override
    public int hashCode() {
        // Fixed hash, consistent with that equality.
        return -112241141;
    }

    public KSerializer serializer() {
        // The first call builds the serializer; PUBLICATION mode may let racing threads build
        // extras, but all of them get the stored one.
        return (KSerializer)((Lazy)UploadAndOrder.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "UploadAndOrder";
    }
}
