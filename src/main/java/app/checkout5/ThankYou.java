package app.checkout5;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class ThankYou extends CheckoutScreen {
    public static final ThankYou INSTANCE;
    public static final Object cachedSerializer;

    static {
        // INSTANCE is assigned first, so the serializer built by ScreenFactory kind 0 never reads
        // a null instance.
        INSTANCE = new ThankYou();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new ScreenFactory(0));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof ThankYou && true;
    }

    @Override
    public int hashCode() {
        return -183631800;
    }

    public KSerializer serializer() {
        return (KSerializer)((Lazy)ThankYou.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "ThankYou";
    }
}
