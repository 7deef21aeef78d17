/*
 * Provides the live-mode callback for dependency injection. get() reads the configuration from the
 * wrapped supplier, casts it to SearchState and passes it to the static isLiveMode, which calls
 * the module's isLiveMode and runs the result through ComposeHelpers.checkProvidesNotNull before
 * returning it. The two create overloads take either a supplier or a ready configuration, which
 * ModifierFactory.create wraps so both end in the same constructor. This class does not cache:
 * each get() reads the supplier and calls the module again.
 */
package com.stripe.android.paymentsheet.injection;

import app.database.ModifierFactory;

import app.ui.support2.ComposeHelpers;

import dependency.InstanceSupplier;

import functions.ActionCallback;

import state.SearchState;

public final class PaymentSheetViewModelModule_IsLiveModeFactory implements InstanceSupplier<ActionCallback> {
  private final PaymentSheetViewModelModule module;

  private final InstanceSupplier paymentConfigurationProvider;

  public PaymentSheetViewModelModule_IsLiveModeFactory(PaymentSheetViewModelModule module,
      InstanceSupplier paymentConfigurationProvider) {
    this.module = module;
    this.paymentConfigurationProvider = paymentConfigurationProvider;
  }

  @Override
  public ActionCallback get() {
    // If the supplier yields something other than a SearchState, this cast throws
    // ClassCastException.
    return isLiveMode(module, (SearchState) paymentConfigurationProvider.get());
  }

  public static PaymentSheetViewModelModule_IsLiveModeFactory create(PaymentSheetViewModelModule module,
      InstanceSupplier paymentConfigurationProvider) {
    return new PaymentSheetViewModelModule_IsLiveModeFactory(module, paymentConfigurationProvider);
  }

  public static PaymentSheetViewModelModule_IsLiveModeFactory create(PaymentSheetViewModelModule module,
      SearchState paymentConfiguration) {
    // Wrapping the fixed configuration lets this overload share the supplier-based constructor.
    return new PaymentSheetViewModelModule_IsLiveModeFactory(module, ModifierFactory.create(paymentConfiguration));
  }

  public static ActionCallback isLiveMode(
      PaymentSheetViewModelModule instance, SearchState paymentConfiguration) {
    ActionCallback liveMode = instance.isLiveMode(paymentConfiguration);
    ComposeHelpers.checkProvidesNotNull(liveMode);
    return liveMode;
  }
}
