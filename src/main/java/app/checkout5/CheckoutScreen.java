package app.checkout5;

import app.theme.SerializerInitializer;

import kotlin.LazyThreadSafetyMode;

import vx.Serializable;

/**
 * Base of the checkout screen singletons. Its serializer is cached once and exposed through
 * Companion.
 */
@Serializable
public abstract class CheckoutScreen {
    public static final CheckoutScreenCompanion Companion;
    public static final Object cachedSerializer;

    static {
        Companion = new CheckoutScreenCompanion();
        cachedSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(22));
    }
}
