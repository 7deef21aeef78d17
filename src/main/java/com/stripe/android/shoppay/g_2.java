package com.stripe.android.shoppay;

import functions.ActionCallback;

/**
 * No-argument callback that applies the a method of ShopPayViewModel.Companion to the stored args
 * when a is 0, and the c method otherwise.
 */
public final class g_2 implements ActionCallback {
  // selects which ShopPayViewModel.Companion method is applied to the args
  public final int a;

  public final ShopPayArgs b;

  /**
   * The args come before the kind, the reverse of the field order.
   */
  public g_2(ShopPayArgs args, int kind) {
    this.a = kind;
    this.b = args;
  }

  @Override
  public final Object invoke() {
    switch (this.a) {
      case 0: return ((ShopPayViewModel.Companion)null).a(b);
      default: return ((ShopPayViewModel.Companion)null).c(b);
    }
  }
}
