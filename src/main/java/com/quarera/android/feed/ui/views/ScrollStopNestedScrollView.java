/*
 * Scroll view that tells a listener when scrolling has come to rest. It installs its own
 * scroll-change listener on the parent class and keeps any caller's listener in
 * userScrollChangeListener, forwarding every event to it after its own check. The stop check runs
 * after a slow move or one at either end: it waits 100 ms and fires only if the position has
 * barely changed since.
 */
package com.quarera.android.feed.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollStopNestedScrollView extends NestedScrollView {

    /**
     * Send callback after scroll event has been stopped
     *
     */
    public interface OnScrollStoppedListener {

        /**
         * Called when the current scroll position of a view has stopped changing.
         *
         */
        void onScrollStopped();
    }

    /**
     * Caller's listener; the overridden setter stores it here instead of replacing the internal
     * one.
     */
    NestedScrollView.OnScrollChangeListener userScrollChangeListener;
    /**
     * Position at which the last stop check was scheduled; a new check is scheduled only after the
     * view has moved more than 20 px from it.
     */
    int lastCheckedScroll;
    ScrollStopNestedScrollView.OnScrollStoppedListener onScrollStoppedListener;

    private boolean isScrolling;

    private final void init() {
        // Calls the parent's setter directly, because this class's override only records the
        // caller's listener.
        super.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // A step of 2 px or more that is away from both the top and the bottom
                        // counts as ongoing scrolling and schedules nothing. This line assumes the
                        // view has a child at index 0.
                        if (Math.abs(oldScrollY - scrollY) >= 2
                                && scrollY < getChildAt(0).getHeight() - getMeasuredHeight()
                                && scrollY != 0
                                ) {

                            //When scrolling
                        } else if (Math.abs((ScrollStopNestedScrollView.this.lastCheckedScroll - scrollY)) > 20) {
                            // Example: the last check was at 300 and a 1 px step reaches 500. The
                            // difference is 200, so 500 is recorded and a check is posted.
                            ScrollStopNestedScrollView.this.lastCheckedScroll = scrollY;

                            //When scrollView stop scrolling
                            final int currentScrollY = scrollY;

                            postDelayed(
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Fires only if, 100 ms later, the position is within
                                            // 20 px of where the check was scheduled, for example
                                            // 505 against 500.
                                            if (Math.abs(getScrollY() - currentScrollY) < 20) {
                                                OnScrollStoppedListener listener = ScrollStopNestedScrollView.this.onScrollStoppedListener;
                                                if (listener != null) {
                                                    listener.onScrollStopped();
                                                }
                                            }
                                        }
                                    }, 100L);
                        }
                        NestedScrollView.OnScrollChangeListener userListener = userScrollChangeListener;
                        if (userListener != null) {
                            userListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                        }
                    }

                });
    }

    /**
     * Pixels left before the bottom: a 2000 px child in an 800 px view scrolled to 1000 gives 200,
     * and the result is 0 at the bottom.
     */
    public final int distanceFromEnd() {
        final View view = getChildAt(0);
        return view.getHeight() - getMeasuredHeight() - getScrollY();
    }

    public final boolean isScrolling() {
        return isScrolling;
    }

    @Override
    public void setOnScrollChangeListener(@Nullable NestedScrollView.OnScrollChangeListener userScrollChangeListener) {
        this.userScrollChangeListener = userScrollChangeListener;
    }

    public final void setOnScrollStoppedListener(@NonNull OnScrollStoppedListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        onScrollStoppedListener = listener;
    }

    public ScrollStopNestedScrollView(@NonNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    public ScrollStopNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    public ScrollStopNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

}
