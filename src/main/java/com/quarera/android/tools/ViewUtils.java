/*
 * Static view helpers for window coordinates, clamping a value, a horizontal shake animation and
 * removing a global layout listener.
 */
package com.quarera.android.tools;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quarera.pixel.tools.ScreenSizeManager;

public class ViewUtils {

  /**
   * Returns the window X of the parent view, as filled in by getLocationInWindow.
   */
  public static float getViewRawX(View view) {
    int[] loc = {(int) view.getX(), 0};
    ((View) view.getParent()).getLocationInWindow(loc);
    return loc[0];
  }

  public static float getViewRawY(View view) {
    int[] loc = {0, (int) view.getY()};
    ((View) view.getParent()).getLocationInWindow(loc);
    return loc[1];
  }

  /**
   * Returns the window X of the view itself, as filled in by getLocationInWindow.
   */
  public static float getViewPosX(View view) {
    int[] loc = {(int) view.getX(), 0};
    view.getLocationInWindow(loc);
    return loc[0];
  }

  public static float getViewPosY(View view) {
    int[] loc = {0, (int) view.getY()};
    view.getLocationInWindow(loc);
    return loc[1];
  }

  /**
   * The arguments come in the order max, then min. Value 15 with max 10 and min 0 gives 10, and if
   * min exceeds max the result is max.
   */
  public static float getValueInRange(float value, float max, float min) {
    return (float) Math.min(Math.max(value, min), max);
  }

  /**
   * Shakes the view along X over 500 ms. With d as 20 scaled by ScreenSizeManager, it starts at 0,
   * alternates -d and +d at keyframes 0.1 through 0.9, and ends back at 0.
   */
  public static void shakeView(View view) {
    int zeroKeyframePos = 0;
    int secondKeyframePos = ScreenSizeManager.getScaledSize(20.0F);
    int thirdKeyframePos = -secondKeyframePos;
    int fourthKeyframePos = secondKeyframePos;
    int fifthKeyframePos = -secondKeyframePos;
    int sixthKeyframePos = secondKeyframePos;
    int seventhKeyframePos = -secondKeyframePos;
    int eightKeyframePos = secondKeyframePos;
    int ninthKeyframePos = 0;
    PropertyValuesHolder translation = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
        Keyframe.ofFloat(0, zeroKeyframePos),
        Keyframe.ofFloat(0.1f, thirdKeyframePos), // -
        Keyframe.ofFloat(0.26f, fourthKeyframePos),
        Keyframe.ofFloat(0.42f, fifthKeyframePos), // -
        Keyframe.ofFloat(0.58f, sixthKeyframePos),
        Keyframe.ofFloat(0.74f, seventhKeyframePos), // -
        Keyframe.ofFloat(0.9f, eightKeyframePos),
        Keyframe.ofFloat(1, ninthKeyframePos));
    ObjectAnimator.ofPropertyValuesHolder(view, translation).setDuration(500).start();
  }

  public static void removeGlobalLayout(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
    ViewTreeObserver obs = view.getViewTreeObserver();
    obs.removeOnGlobalLayoutListener(listener);
  }

}
