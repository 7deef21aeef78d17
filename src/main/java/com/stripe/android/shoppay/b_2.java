/*
 * Two-argument composable callback bound to an activity and an int c. invoke casts its arguments
 * to Composer and Integer and forwards them, with b and c, to ShopPayActivity.i when a is 0 and to
 * ShopPayActivity.m otherwise.
 */
package com.stripe.android.shoppay;

import compose.Composer;

import functions.ComposableFunction2;

public final class b_2 implements ComposableFunction2 {
  // selects which ShopPayActivity content callback runs
  public final int a;

  public final ShopPayActivity b;

  public final int c;

  /**
   * The arguments map out of order: value becomes c and kind becomes a.
   */
  public b_2(ShopPayActivity activity, int value, int kind) {
    this.a = kind;
    this.b = activity;
    this.c = value;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    switch (this.a) {
      // Changed must be an Integer box, or the cast throws ClassCastException.
      case 0: return ShopPayActivity.i(b, c, (Composer)composer, (Integer)changed);
      default: return ShopPayActivity.m(b, c, (Composer)composer, (Integer)changed);
    }
  }
}
