package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class ConfirmOrder extends CheckoutScreen {
    /**
     * Singleton screen. equals accepts any ConfirmOrder and hashCode is constant, so every
     * instance compares and hashes equal.
     */
    public static final ConfirmOrder INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new ConfirmOrder();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(23));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof ConfirmOrder && true;
    }

    @Override
    public int hashCode() {
        return 1820222049;
    }

    public KSerializer serializer() {
        // cachedSerializer is read as a Lazy, so its value is computed on the first call here.
        return (KSerializer)((Lazy)ConfirmOrder.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "ConfirmOrder";
    }
}
