/*
 * A floating action button that forwards its own clicks to one optional ActionClickListener. Each
 * constructor installs the same internal click handler, and callers plug in behaviour through
 * setActionClickedListener instead of replacing that handler.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CartFloatingActionButton extends FloatingActionButton {

    /**
     * Single receiver of clicks; while it is null, taps are swallowed without error.
     */
    private ActionClickListener mActionClickedListener;

    public CartFloatingActionButton(Context context) {
        super(context);
        bindViews(context);
    }

    public CartFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public CartFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // The view's own OnClickListener is taken here, so a later setOnClickListener call by a
        // caller would disconnect the forwarding to mActionClickedListener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionClickedListener != null) {
                    mActionClickedListener.onActionClicked();
                }
            }
        });
    }

    public void setActionClickedListener(ActionClickListener actionClickedListener) {
        // Replaces any earlier listener; passing null turns click forwarding off.
        mActionClickedListener = actionClickedListener;
    }

    public interface ActionClickListener {
        void onActionClicked();
    }
}
