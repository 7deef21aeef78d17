/*
 * Debounces scroll events through one static runnable shared by all views. Each scroll call
 * cancels the pending runnable and reposts it 50 ms later, so it runs only after scroll calls
 * pause that long; idle and settling cancel it outright.
 */
package com.quarera.android.tools;

import android.view.View;

public class ScrollUtils {

  private static final int SET_SCROLL_FALSE_DELAY = 50;
  private static ScrollSetter mScrollSetter = new ScrollSetter();

  public static void scroll(View view) {
    view.getHandler().removeCallbacks(mScrollSetter);
    view.getHandler().postDelayed(mScrollSetter, SET_SCROLL_FALSE_DELAY);
  }

  public static void idle(View view) {
    view.getHandler().removeCallbacks(mScrollSetter);
  }

  public static void settling(View view) {
    view.getHandler().removeCallbacks(mScrollSetter);
  }

  private static class ScrollSetter implements Runnable {

    @Override
    public void run() {
    }
  }

}
