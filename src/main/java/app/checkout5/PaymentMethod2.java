package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class PaymentMethod2 extends CheckoutScreen {
    /**
     * Singleton screen. All instances compare equal and share a constant hash.
     */
    public static final PaymentMethod2 INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new PaymentMethod2();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(27));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof PaymentMethod2 && true;
    }

    @Override
    public int hashCode() {
        return 1706006260;
    }

    public KSerializer serializer() {
        return (KSerializer)((Lazy)PaymentMethod2.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        // The text is PaymentMethod, without the 2 in the class name. Code matching on this string
        // must use that form.
        return "PaymentMethod";
    }
}
