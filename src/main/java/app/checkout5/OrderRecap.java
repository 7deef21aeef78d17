package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class OrderRecap extends CheckoutScreen {
    /**
     * Singleton screen. equals matches any OrderRecap, and hashCode returns one fixed value.
     */
    public static final OrderRecap INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new OrderRecap();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(26));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof OrderRecap && true;
    }

    @Override
    public int hashCode() {
        return 1440883908;
    }

    public KSerializer serializer() {
        // The Lazy behind cachedSerializer computes the serializer on the first call only.
        return (KSerializer)((Lazy)OrderRecap.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "OrderRecap";
    }
}
