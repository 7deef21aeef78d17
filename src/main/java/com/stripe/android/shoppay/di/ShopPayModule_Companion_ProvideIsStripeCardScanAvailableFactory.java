/*
 * Supplies IsStripeCardScanAvailable with no inputs. create always returns the one instance held
 * by InstanceHolder, and each get() asks ShopPayModule.Companion_2 for the value again and passes
 * it through ComposeHelpers.checkProvidesNotNull before returning it.
 */
package com.stripe.android.shoppay.di;

import app.ui.support2.ComposeHelpers;

import com.stripe.android.ui.core.IsStripeCardScanAvailable;

import dependency.InstanceSupplier;

public final class ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory implements InstanceSupplier<IsStripeCardScanAvailable> {
  @Override
  public IsStripeCardScanAvailable get() {
    return provideIsStripeCardScanAvailable();
  }

  public static ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory create() {
    // The JVM initializes InstanceHolder once, on its first access, so every caller gets the same
    // factory without locking.
    return InstanceHolder.INSTANCE;
  }

  public static IsStripeCardScanAvailable provideIsStripeCardScanAvailable() {
    IsStripeCardScanAvailable available = ShopPayModule.Companion_2.provideIsStripeCardScanAvailable();
    ComposeHelpers.checkProvidesNotNull(available);
    return available;
  }

  public static final class InstanceHolder {
    static final ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory INSTANCE = new ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory();

    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private InstanceHolder() {}
  }
}
