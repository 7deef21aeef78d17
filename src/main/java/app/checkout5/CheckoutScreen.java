/*
 * Roots a closed set of nine checkout destinations, each a singleton subclass, and holds one
 * polymorphic serializer for all of them. The serializer is built lazily on the first
 * Companion.serializer() call, pairing each subclass's class object with that subclass's own
 * object serializer. PUBLICATION mode lets racing threads each run the builder, but every caller
 * then gets the first stored result.
 */
package app.checkout5;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.SealedClassSerializer;

import kotlinx.serialization.Serializable;

@Serializable
public abstract class CheckoutScreen {
    public static final CheckoutScreenCompanion Companion;
    public static final Object cachedSerializer;

    static {
        Companion = new CheckoutScreenCompanion();
        // The class array and the serializer array are matched by position, so a new screen must
        // be added to both at the same index.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new SealedClassSerializer<>("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens",
                Reflection.getOrCreateKotlinClass(CheckoutScreen.class),
                new KClass[]{Reflection.getOrCreateKotlinClass(ConfirmOrder.class), Reflection.getOrCreateKotlinClass(CustomerInformation.class), Reflection.getOrCreateKotlinClass(FastCheckoutMissingInfo.class), Reflection.getOrCreateKotlinClass(OrderRecap.class), Reflection.getOrCreateKotlinClass(PaymentMethodScreen.class), Reflection.getOrCreateKotlinClass(PaymentRecap.class), Reflection.getOrCreateKotlinClass(StoresSelection.class), Reflection.getOrCreateKotlinClass(ThankYou.class), Reflection.getOrCreateKotlinClass(UploadAndOrder.class)},
                new KSerializer[]{ConfirmOrder.INSTANCE.serializer(), CustomerInformation.INSTANCE.serializer(), FastCheckoutMissingInfo.INSTANCE.serializer(), OrderRecap.INSTANCE.serializer(), PaymentMethodScreen.INSTANCE.serializer(), PaymentRecap.INSTANCE.serializer(), StoresSelection.INSTANCE.serializer(), ThankYou.INSTANCE.serializer(), UploadAndOrder.INSTANCE.serializer()},
                new Annotation[0]));
    }
}
