package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class StoresSelection extends CheckoutScreen {
    /**
     * Singleton screen. Every StoresSelection equals every other and shares one fixed hash.
     */
    public static final StoresSelection INSTANCE;
    public static final Object cachedSerializer;

    static {
        INSTANCE = new StoresSelection();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(29));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof StoresSelection && true;
    }

    @Override
    public int hashCode() {
        return 481284903;
    }

    public KSerializer serializer() {
        // Reads the cached Lazy. Its serializer is created on the first call and reused
        // afterwards.
        return (KSerializer)((Lazy)StoresSelection.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "StoresSelection";
    }
}
