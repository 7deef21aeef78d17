package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class FastCheckoutMissingInfo extends CheckoutScreen {
    /**
     * Singleton screen. Every FastCheckoutMissingInfo equals every other, and all share the fixed
     * hash.
     */
    public static final FastCheckoutMissingInfo INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new FastCheckoutMissingInfo();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(25));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof FastCheckoutMissingInfo && true;
    }

    @Override
    public int hashCode() {
        return -1586527169;
    }

    public KSerializer serializer() {
        // Reads the Lazy held in cachedSerializer. The first call triggers creation and later
        // calls reuse the value.
        return (KSerializer)((Lazy)FastCheckoutMissingInfo.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "FastCheckoutMissingInfo";
    }
}
