/*
 * No-argument callback bound to one ShopPayActivity that returns ShopPayActivity.k(b) when a is 0
 * and ShopPayActivity.l(b) for any other value.
 */
package com.stripe.android.shoppay;

import functions.ActionCallback;

public final class a_2 implements ActionCallback {
  // selects which ShopPayActivity callback runs
  public final int a;

  public final ShopPayActivity b;

  /**
   * The activity comes before the kind here, the reverse of the field order.
   */
  public a_2(ShopPayActivity activity, int kind) {
    this.a = kind;
    this.b = activity;
  }

  @Override
  public final Object invoke() {
    switch (this.a) {
      case 0: return ShopPayActivity.k(b);
      default: return ShopPayActivity.l(b);
    }
  }
}
