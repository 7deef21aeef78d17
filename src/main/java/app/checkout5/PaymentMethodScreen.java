/*
 * Stateless CheckoutScreen singleton whose serial name ends in PaymentMethod rather than in the
 * class name. The name written by its own serializer, and by CheckoutScreen's sealed serializer,
 * is that shorter form.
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
public final class PaymentMethodScreen extends CheckoutScreen {
    public static final PaymentMethodScreen INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new PaymentMethodScreen();
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ObjectSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.PaymentMethod", INSTANCE, new Annotation[0]));
    }

    @Override
    public boolean equals(Object other) {
        // Type-only equality; all instances are equal since there is no state.
        return this == other ? true : other instanceof PaymentMethodScreen && true;
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with that equality.
        return 1706006260;
    }

    public KSerializer serializer() {
        // Built lazily once, then shared by all callers.
        return (KSerializer)((Lazy)PaymentMethodScreen.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        // The text is PaymentMethod, without the Screen of the class name. Code matching on this string
        // must use that form.
        return "PaymentMethod";
    }
}
