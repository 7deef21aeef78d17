package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class PaymentRecap extends CheckoutScreen {
    /**
     * Singleton screen. equals accepts any PaymentRecap, and hashCode is constant.
     */
    public static final PaymentRecap INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new PaymentRecap();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(28));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof PaymentRecap && true;
    }

    @Override
    public int hashCode() {
        return -771650484;
    }

    public KSerializer serializer() {
        // The serializer is held in a Lazy and computed on first access here.
        return (KSerializer)((Lazy)PaymentRecap.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "PaymentRecap";
    }
}
