/*
 * Extends the platform pager with a switch that turns off swiping, and guards touch handling
 * against exceptions thrown by the base pager.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private static final Logger LOG = LoggerFactory.getLogger(ViewPager.class);

    /**
     * When false, both touch handlers return false without calling the base pager.
     */
    private boolean paggingEnabled = true;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While paging is enabled, an index error from the base pager is swallowed instead of
        // propagating.
        if (paggingEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (ArrayIndexOutOfBoundsException e) {
                // the event is then reported as not handled
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (paggingEnabled) {
            try {
             
				return super.onInterceptTouchEvent(event);
			} catch (Exception e) {
                LOG.warn(e.getMessage());
			}
        }
        return false;
    }

    /**
     * Turns swiping on or off; it takes effect from the next touch event.
     */
    public void setPagingEnabled(boolean enabled) {
        paggingEnabled = enabled;
    }

}
