/*
 * Draws a draggable handle and a date bubble beside a photo list, and maps positions between the
 * two as fractions from 0 to 1 of the scroll range. While the handle is dragged, the touch point
 * becomes a fraction, the handle moves there, the list scrolls to the date
 * GooglePhotosBucketManager gives for that fraction, and photo loading is held back until the
 * pointer pauses. On release it reports analytics and loads photos at once. When the list scrolls
 * by other means, ScrollListener turns the first visible date back into a fraction to place the
 * handle, except during a drag. setRecyclerView must be called before the first layout, because
 * onLayout reads the list's orientation.
 */
package com.quarera.android.ui.fastscroll;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.googlephotos.GooglePhotosBucketManager;
import com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber;
import com.quarera.android.tools.DateManager;
import com.quarera.android.tools.ScrollUtils;
import com.quarera.android.tools.ViewUtils;
import com.quarera.pelredor.R;

import java.util.Date;

public class GooglePhotosFastScroller extends LinearLayout {

    public GooglePhotosFastScroller(Context context) {

        this(context, null);
    }

    public GooglePhotosFastScroller(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Lets the bubble draw past this layout's bounds, which happens when bubbleOffset is
        // negative because the bubble is larger than the handle.
        setClipChildren(false);

        LayoutInflater.from(getContext()).inflate(R.layout.view_fastscroller, this);
    }

    /**
     * Distance in raw pixels; pointer moves shorter than this reuse rawPos, so small jitter does
     * not move the handle or the list.
     */
    private static final int minimumScrollThreshold = 5;
    private final ScrollListener scrollListener = new ScrollListener();
    private boolean bucketsReady = false;
    private FastScrollBubble bubble;
    private FastScrollHandle handle;
    private GooglePhotosListViewWithDateScrubber listView;
    /**
     * beginPercent holds the list's scroll offset at ACTION_DOWN as a whole percent; on release it
     * is subtracted to get the distance travelled.
     */
    private int bubbleOffset, beginPercent;
    /**
     * The first and last month-year labels shown during one drag; both are cleared on release.
     */
    private String fromDate, toDate;
    /**
     * rawPos is the last raw coordinate that passed the jitter filter; relativePos is the fraction
     * from the latest touch and is read by loadPhotosRunnable.
     */
    private float rawPos, relativePos;
    private boolean manuallyChangingPosition, isUsingFastScroll = false;
    /**
     * Reads relativePos when it runs, not when it is posted, so a delayed run loads for the newest
     * drag position.
     */
    private Runnable loadPhotosRunnable = new Runnable() {
        @Override
        public void run() {
            if (listView != null) {
                listView.loadPhotos(true, GooglePhotosBucketManager.getDate(relativePos));
            }
        }
    };

    /**
     * Returns relative turn of scrolling based on the touch position of the {@code handle}.
     *
     * @param event the touch event from {@code OnTouchListener}
     * @return the relative turn of scrolling
     */
    private float getRelativeTouchPosition(MotionEvent event) {

        float result;
        final int viewSize;
        final int handleSize;

        if (isVertical()) {

            float rawY = event.getRawY();

            if (Math.abs(rawPos - rawY) < minimumScrollThreshold) {

                rawY = rawPos;
            }
            else {

                rawPos = rawY;
            }

            result = rawY - handle.getHeight() / 2 - ViewUtils.getViewRawY(handle);

            viewSize = getHeight();
            handleSize = handle.getHeight();
        }
        else {

            float rawX = event.getRawX();

            if (Math.abs(rawPos - rawX) < minimumScrollThreshold) {

                rawX = rawPos;
            }
            else {

                rawPos = rawX;
            }

            result = rawX - handle.getWidth() / 2 - ViewUtils.getViewRawX(handle);

            viewSize = getWidth();
            handleSize = handle.getWidth();
        }

        // Divides by the handle's travel length, so 0 is the start and 1 the end; for example, an
        // offset of 450 in a 1000 px view with a 100 px handle gives 0.5. The result is not
        // clamped, and equal view and handle sizes give an infinite or NaN float.
        result /= (viewSize - handleSize);

        return result;
    }

    /**
     * Returns relative turn of scrolling of the list, based on its first visible date.
     *
     * @return the relative turn of scrolling
     */
    private float getScrollOffset() {

        // Inverse of GooglePhotosBucketManager.getDate: maps the list's first visible date to a
        // fraction so the handle can follow normal scrolling.
        return GooglePhotosBucketManager.getRelativePos(listView.getFirstVisibleDate());
    }

    /**
     * Scrolls the list to the date at the given relative {@code position} and shows that date in the bubble.
     *
     * @param position the relative scrolling position
     */
    private void setRecyclerViewPosition(float position) {

        if (listView != null) {

            ScrollUtils.scroll(GooglePhotosFastScroller.this);

            Date date = GooglePhotosBucketManager.getDate(position);

            listView.scrollToDate(date);

            String dateStr = DateManager.getReadableMonthYear(date);

            // Set only on the first update after a release, so it keeps the date where the drag
            // started.
            if (fromDate == null) {

                fromDate = dateStr;
            }

            toDate = dateStr;

            bubble.setText(dateStr);
        }
    }

    private boolean isRecyclerViewScrollable() {

        return listView.isRecyclerViewScrollable();
    }

    private boolean isVertical() {

        return listView.isVertical();
    }

    public void bucketsReady() {

        bucketsReady = true;

        invalidateVisibility();
    }

    public void disconnected() {

        bucketsReady = false;

        invalidateVisibility();
    }

    private void invalidateVisibility() {

        // Shown only when buckets are loaded and the list has content to scroll; otherwise the
        // view is GONE and takes no space.
        boolean visibility = bucketsReady && isRecyclerViewScrollable();

        if (visibility) {

            setVisibility(View.VISIBLE);
        }
        else {

            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // Views are looked up on each layout pass, and handle stays null until the first one,
        // which ScrollListener checks for.
        bubble = findViewById(R.id.fastscroller_bubble);

        handle = findViewById(R.id.fastscroller_handle);

        float firstOffset, secondOffset;

        if (isVertical()) {

            firstOffset = handle.getHeight() / 2f;
            secondOffset = bubble.getHeight();
        }
        else {

            firstOffset = handle.getWidth() / 2f;
            secondOffset = bubble.getWidth();
        }

        // Centres the bubble on the handle's centre; for example, a 40 px handle and a 100 px
        // bubble give 20 − 50 = −30.
        bubbleOffset = (int) (firstOffset - secondOffset / 2);

        // Installs the touch listener again on each layout pass, replacing the previous one.
        initHandleMovement();
    }

    private void initHandleMovement() {

        handle.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {

                Handler handler = getHandler();

                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

                    isUsingFastScroll = true;

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // For example, an offset of 0.25 gives 25.
                        beginPercent = (int) (getScrollOffset() * 100);
                    }

                    handle.show();
                    bubble.show();

                    // Stops ScrollListener.onScrolled from moving the handle while the finger
                    // controls it.
                    manuallyChangingPosition = true;

                    relativePos = getRelativeTouchPosition(event);

                    setHandlePosition(relativePos);
                    setRecyclerViewPosition(relativePos);

                    // Cancels the pending load and posts it again 200 ms later on each down or
                    // move, so loading starts only after the pointer rests for 200 ms.
                    handler.removeCallbacks(loadPhotosRunnable);
                    handler.postDelayed(loadPhotosRunnable, 200);

                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    handle.hide();

                    // Distance in percent, negative when dragged backwards; for example, 25 at
                    // down and 70 at release report 45.
                    AppAnalytics.trackUsedFastScroll((int) (getScrollOffset() * 100) - beginPercent);

                    manuallyChangingPosition = false;

                    bubble.hide();

                    handler.removeCallbacks(loadPhotosRunnable);

                    FastScrollAnalytics.trackDateScrubberUsed(fromDate, toDate);
                    fromDate = null;
                    toDate = null;

                    // Runs the load right away on the UI thread after cancelling the pending one,
                    // so the final position always loads once.
                    loadPhotosRunnable.run();

                    isUsingFastScroll = false;

                    return true;
                }

                // Other actions are not consumed.
                return false;
            }
        });
    }

    /**
     * Moves the {@code handle} to the corresponding position depending on the current 'scroll' properties.
     *
     * @param position the relative scrolling position
     */
    private void setHandlePosition(float position) {

        if (isVertical()) {

            // Scales the fraction to the travel length, then passes it through getValueInRange
            // with bounds 0 and the travel length.
            float handleY = position * (getHeight() - handle.getHeight());

            handleY = ViewUtils.getValueInRange(0f, getHeight() - handle.getHeight(), handleY);

            handle.setY(handleY);
            // The bubble follows the handle, shifted by bubbleOffset.
            bubble.setY(handleY + bubbleOffset);
        }
        else {

            float handleX = position * (getWidth() - handle.getWidth());

            handleX = ViewUtils.getValueInRange(0f, getWidth() - handle.getWidth(), handleX);

            handle.setX(handleX);
            bubble.setX(handleX + bubbleOffset);
        }
    }

    public void setRecyclerView(GooglePhotosListViewWithDateScrubber listView) {

        this.listView = listView;

        // Adds a new listener on each call, so calling this twice for the same list registers two.
        listView.addOnScrollListener(scrollListener);

        invalidateVisibility();

        // Scrollability depends on how many children the list holds, so visibility is re-evaluated
        // as items are added or removed. This replaces any hierarchy listener already set on the
        // list.
        listView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewAdded(View parent, View child) {

                invalidateVisibility();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

                invalidateVisibility();
            }
        });
    }

    public boolean getIsUsingFastScroll() {

        return isUsingFastScroll;
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);

            // Null until the first layout.
            if (handle != null) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    handle.hide();
                }
                else {

                    handle.show();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Uses the list's own position only when no drag is in progress, so the two updates do
            // not conflict.
            if (handle != null && !manuallyChangingPosition) {

                float relativePos = getScrollOffset();

                setHandlePosition(relativePos);
            }
        }
    }
}
