/*
 * Hands out CheckoutScreen's shared sealed serializer, building it on the first call.
 */
package app.checkout5;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class CheckoutScreenCompanion {
    public final KSerializer serializer() {
        return (KSerializer)((Lazy)CheckoutScreen.cachedSerializer).getValue();
    }
}
