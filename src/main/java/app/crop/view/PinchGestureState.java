/*
 * Mutable state for a pinch gesture: its thresholds are fixed from the device's ViewConfiguration
 * at construction, while the span, scaling and focus fields start at zero or false.
 */
package app.crop.view;

import android.content.Context;
import android.view.ViewConfiguration;

import app.device.HolderAdapter;

public final class PinchGestureState {
    public float currentSpan;
    public final int doubleTouchSlop;
    public final int minScaleSpan;
    public final HolderAdapter scaleListener;
    public float previousSpan;
    public boolean scaling;
    public float focusDistance;

    public PinchGestureState(Context context, HolderAdapter holderAdapter) {
        int scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        // Integer division truncates: a minimum scaling span of 100 pixels gives 33.
        int scaledMinimumScalingSpan = ViewConfiguration.get(context).getScaledMinimumScalingSpan() / 3;
        this.doubleTouchSlop = scaledTouchSlop;
        this.minScaleSpan = scaledMinimumScalingSpan;
        this.scaleListener = holderAdapter;
    }
}
