/*
 * A FrameLayout that reports taps anywhere on itself to one optional ActionClickListener. Each
 * constructor installs the internal click handler; callers attach behaviour with
 * setActionClickedListener.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CartFrameLayout extends FrameLayout {

    private ActionClickListener mActionClickedListener;

    public CartFrameLayout(Context context) {
        super(context);
        bindViews(context);
    }

    public CartFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public CartFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // This occupies the layout's own click slot, so calling setOnClickListener elsewhere would
        // bypass the listener below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so the listener may be set or cleared at any point after
                // construction.
                if (mActionClickedListener != null) {
                    mActionClickedListener.onActionClicked();
                }
            }
        });
    }

    public void setActionClickedListener(ActionClickListener actionClickedListener) {
        mActionClickedListener = actionClickedListener;
    }

    public interface ActionClickListener {
        void onActionClicked();
    }
}
