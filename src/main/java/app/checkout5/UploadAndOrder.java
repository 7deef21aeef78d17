package app.checkout5;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import vx.KSerializer;

import vx.Serializable;

@Serializable
public final class UploadAndOrder extends CheckoutScreen {
    public static final UploadAndOrder INSTANCE;
    public static final Object cachedSerializer;

    static {
        // INSTANCE is set before cachedSerializer, so the ObjectSerializer from ScreenFactory kind
        // 1 always sees the singleton.
        INSTANCE = new UploadAndOrder();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new ScreenFactory(1));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof UploadAndOrder && true;
    }

    @Override
    public int hashCode() {
        return -112241141;
    }

    public KSerializer serializer() {
        return (KSerializer)((Lazy)UploadAndOrder.cachedSerializer).getValue();
    }

    @Override
    public String toString() {
        return "UploadAndOrder";
    }
}
