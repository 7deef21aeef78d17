/*
 * WebView value callback that casts each value it receives to String and forwards it to
 * ShopPayViewModel.a.
 */
package com.stripe.android.shoppay;

import android.webkit.ValueCallback;

public final class f_2 implements ValueCallback {
  @Override
  public final void onReceiveValue(Object it) {
    ShopPayViewModel.a((String)it);
  }
}
