/*
 * Screen and unit-size helpers backed by the app context's display. Either getter computes the
 * longer and shorter screen dimensions together on first use and caches them in static fields,
 * with -1 meaning not yet computed.
 */
package com.quarera.pixel.tools;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quarera.pixel.Quarera;

/**
 * Class for getting screen dimensions
 *
 */
public class ScreenSizeManager {
    private static int minScreenSize = -1;
    private static int maxScreenSize = -1;

    /**
     * Get the maximum screen dimension in pixels.
     */
    public static int getMaxScreenSizePx() {
        if (maxScreenSize < 0) {
            Point screenSize = getScreenSize();
            // Example: a 1080 x 1920 screen caches 1920 as max and 1080 as min, whatever the
            // orientation at the first call.
            maxScreenSize = Math.max(screenSize.x, screenSize.y);
            minScreenSize = Math.min(screenSize.x, screenSize.y);
        }

        return maxScreenSize;
    }

    public static int getMinScreenSizePx() {
        if (minScreenSize < 0) {
            Point screenSize = getScreenSize();
            maxScreenSize = Math.max(screenSize.x, screenSize.y);
            minScreenSize = Math.min(screenSize.x, screenSize.y);
        }

        return minScreenSize;
    }

    public static Point getOrderDetailImageViewSize(ImageView imageView) {
        Point result = null;

        View parent = (View) imageView.getParent();

        // Without layout params the parent isn't re-measured, so the returned size is whatever its
        // last measure pass left, possibly zero.
        if (parent.getLayoutParams() != null) {
            // This is 160 sp scaled by the display's text density; at a scaled density of 3 it is
            // 480 px for both sides.
            int dipToSize = getScaledSize(160);
            parent.measure(View.MeasureSpec.makeMeasureSpec(dipToSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dipToSize, View.MeasureSpec.EXACTLY));
        }

        result = new Point(parent.getMeasuredWidth(), parent.getMeasuredHeight());

        return result;
    }


    public static int getPixelsFromDip(Context context, int dip) {
        // The cast truncates: 33 dip at density 1.5 gives 49.5, returned as 49.
        int result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return result;
    }

    /**
     * Converts a size in sp to pixels using the display's scaled density.
     */
    public static int getScaledSize(float sizeInSp) {
        float scale = Quarera.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        int result = (int) (sizeInSp * scale);

        return result;
    }

    /**
     * Returns the size of the screen in pixels.
     */
    public static Point getScreenSize() {
        Point result = new Point();
        WindowManager wm = (WindowManager) Quarera.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(result);
        return result;
    }

}
