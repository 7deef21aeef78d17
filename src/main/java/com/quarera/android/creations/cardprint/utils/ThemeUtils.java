package com.quarera.android.creations.cardprint.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quarera.android.creations.cardprint.activities.CardSelectionActivity;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.SharedPreferencesManager;

public class ThemeUtils {

    private final static int ANIMATION_DURATION = 300; // ms

    /**
     * Apply the current shared theme color
     * @param activity
     * @return  returns the used color theme
     */
    public static int applyLastTheme(Activity activity) {
        // Start and end colors are equal, so the 300 ms animation holds one color instead of
        // fading.
        int lastColor = getLastColorThemeUsed();
        // has to provide a last and current theme for the animator
        updateViews(activity, lastColor, lastColor);
        return lastColor;
    }

    /**
     * Update the theme color
     * @param activity
     * @param currentColor
     * @param instant if true, the views are set to the current color without fading from the last one
     */
    public static void updateCurrentTheme(Activity activity, int currentColor, boolean instant) {
        // Other activities are left untouched, and the stored color is not updated for them.
        if (activity instanceof CardSelectionActivity) {
            int lastColor = getLastColorThemeUsed();
            if (instant) {
                lastColor = currentColor;
            }

            updateViews(activity, lastColor, currentColor);

            // Saved after the animation starts, so the next call fades from this color.
            setLastColorThemeUsed(currentColor);
        }
    }

    public static void updateCurrentTheme(Activity activity, int currentColor) {
        updateCurrentTheme(activity, currentColor, false);
    }

    private static void updateViews(Activity activity, int lastColor, int currentColor) {
        // menuTabs is optional; the status bar and action bar are always animated.
        View menuTabs = activity.findViewById(R.id.menuTabs);
        if (menuTabs != null) {
            revealColorAnimateWidget(menuTabs, lastColor, currentColor);
        }
        revealColorAnimateStatusBar(activity, lastColor, currentColor);
        revealColorAnimateActionBar(activity, lastColor, currentColor);
    }

    private static int getLastColorThemeUsed() {
        return SharedPreferencesManager.getIntProperty("last_color_theme");
    }

    private static void setLastColorThemeUsed(int colorTheme) {
        SharedPreferencesManager.setIntProperty("last_color_theme", colorTheme);
    }

    /**
     * Creates a color animation to the widget's background with the given colors
     * @param widget
     * @param startColor
     * @param endColor
     */
    private static void revealColorAnimateWidget(View widget, final int startColor, final int endColor) {
        // The animated fraction runs from 0 to 1 and is used as the share of endColor.
        ValueAnimator animation = ValueAnimator.ofFloat(0, 1);

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float position = animator.getAnimatedFraction();

                int blended = getBlendColors(startColor, endColor, position);

                widget.setBackgroundColor(blended);
            }
        });

        animation.setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Creates a color animation to the support actionbar's background with the given colors
     * @param activity
     * @param startColor
     * @param endColor
     */
    private static void revealColorAnimateActionBar(final Activity activity, final int startColor,
                                                    final int endColor) {
        ValueAnimator animation = ValueAnimator.ofFloat(0, 1);

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float position = animator.getAnimatedFraction();

                int blended = getBlendColors(startColor, endColor, position);

                ColorDrawable drawable = new ColorDrawable(blended);
                // Only AppCompat activities with a non-null support action bar are updated. A
                // new ColorDrawable is set on each frame.
                if (activity instanceof AppCompatActivity) {
                    ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

                    if (actionBar != null) {
                        actionBar.setBackgroundDrawable(drawable);
                    }
                }
            }
        });

        animation.setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Creates a color animation to the window's status bar with the given colors
     * @param activity
     * @param startColor
     * @param endColor
     */
    private static void revealColorAnimateStatusBar(Activity activity, final int startColor,
                                                    final int endColor) {
        final Window window = activity.getWindow();
        ValueAnimator animation = ValueAnimator.ofFloat(0, 1);

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float position = animator.getAnimatedFraction();

                int blended = getBlendColors(startColor, endColor, position);

                // setStatusBarColor needs API 21. On older versions the animator runs without
                // visible effect.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(blended);
                }
            }
        });

        animation.setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Get a color that is a linear combination of two colors
     * @param c1 First Color
     * @param c2 Second Color
     * @param ratio % of c2 in the returned color
     * @return Linear combination
     */
    private static int getBlendColors(int c1, int c2, float ratio) {
        // Alpha is dropped and the result is always opaque. Example: red 200 to red 100 at ratio
        // 0.25 gives 200 × 0.75 + 100 × 0.25 = 175. The int cast truncates.
        float iRatio = 1.0f - ratio;

        int r = (int) (Color.red(c1) * iRatio + Color.red(c2) * ratio);
        int g = (int) (Color.green(c1) * iRatio + Color.green(c2) * ratio);
        int b = (int) (Color.blue(c1) * iRatio + Color.blue(c2) * ratio);

        return Color.rgb(r, g, b);
    }
}
