/*
 * On every measure pass, reports whether the soft keyboard looks open by comparing the height
 * offered to this layout with the display height. It only reports when the view's context is an
 * Activity and a listener has been set.
 */
package com.quarera.android.steve;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quarera.pixel.tools.ScreenSizeManager;

public class FrameLayoutThatDetectsSoftKeyboard extends FrameLayout {

    public interface Listener {
        public void onSoftKeyboardShown(boolean isShowing);
    }
    private Listener listener;
    /**
     * Reused on every measure to receive the visible window frame, so no new Rect is made each
     * pass.
     */
    private Rect rect;

    public FrameLayoutThatDetectsSoftKeyboard(Context context) {
        super(context);
        init();
    }

    private void init() {
        rect = new Rect();

    }
    public FrameLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;

            // Example: a 1920 px display, a status bar top of 60 and a proposed height of 1100
            // give 760 px. That value is compared against 200 scaled by ScreenSizeManager.
            int keyboardHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight - proposedheight;
            if (listener != null) {
                listener.onSoftKeyboardShown(keyboardHeight > ScreenSizeManager.getScaledSize(200f));
            }
        }
        // The keyboard check never changes the measurement itself. The normal FrameLayout measure
        // still runs afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public FrameLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
