package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class CustomerInformation extends CheckoutScreen {
    /**
     * Singleton screen. Any two CustomerInformation instances are equal, and all share one
     * constant hash.
     */
    public static final CustomerInformation INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new CustomerInformation();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(24));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof CustomerInformation && true;
    }

    @Override
    public int hashCode() {
        return -437541605;
    }

    public KSerializer serializer() {
        // The serializer comes from a Lazy, so it is created only when first requested here.
        return (KSerializer)((Lazy)CustomerInformation.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "CustomerInformation";
    }
}
