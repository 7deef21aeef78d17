/*
 * Turns a page of a BookView by faking a touch drag across the book rectangle. A down event at one
 * side edge at mid-height is followed by move events that a ValueAnimator produces over 200 ms,
 * and then an up event at the other edge. While the drag runs, y rises along a sine arc. The
 * isAnimating flag ignores new turn requests until the running turn ends.
 */
package com.quarera.android.creations.photobook.bookpreview.booklib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quarera.android.creations.photobook.bookpreview.model.BookPreviewManager;

// Simulates a page curl by feeding synthetic touch events to the book view
public class CurlPageAnimation {

	private BookView mBook;

	private final Rect mBookRect;

	/**
	 * Vertical centre of the book rectangle, computed once in the constructor. It is the y of the
	 * down event and the baseline of the arc.
	 */
	private int bookHeightMiddle;

	public static final int TURN_TO_LEFT = 0;

	public static final int TURN_TO_RIGHT = 1;

	public static final int ANIMATION_DURATION = 200;

	/**
	 * Set when a turn starts and cleared only in onAnimationEnd.
	 */
	private boolean isAnimating = false;

	public CurlPageAnimation(BookView bookview, Rect bookRect){
		mBook = bookview;
		mBook.setAnimationDuration(ANIMATION_DURATION);
		mBookRect = bookRect;
		bookHeightMiddle =  mBookRect.top + (mBookRect.height()/2);
	}

	private MotionEvent getMotionEvent(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, x, y, 0);

		return event;
	}

	public void animateTurningPage(final int direction) {
		if(isAnimating){
			return;
		}else{
			isAnimating = true;
		}


		// TURN_TO_LEFT drags from the right edge to the left edge. Any other direction value drags
		// left to right.
		final int fromXValue = (direction == TURN_TO_LEFT) ? mBookRect.right : mBookRect.left;
		final int toXValue = (direction == TURN_TO_LEFT) ? mBookRect.left : mBookRect.right;

		MotionEvent   event;
		event = getMotionEvent(MotionEvent.ACTION_DOWN, fromXValue, bookHeightMiddle);
		mBook.onTouch(mBook, event);


		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
		valueAnimator.setStartDelay(0L);
		valueAnimator.setDuration(ANIMATION_DURATION);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			// Holds the last animated value at or below 0.15, so that the arc is measured from
			// that point.
			float offsetAnimationStarter=0;

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (float) valueAnimator.getAnimatedValue();

				int newXValue;
				double newYOffset = 0;

				if(value==0) return;

				// Example: with left 0 and width 1000, a leftward turn at value 0.25 gives x =
				// 750.
				if (fromXValue > toXValue) {
					newXValue = (int)(mBookRect.left + (mBookRect.width()*(1-value)));
				} else {
					newXValue = (int) (mBookRect.left + (mBookRect.width()*value));
				}

				// Example: with the starter at 0.14, a value of 0.64 shifts to 0.5, so sin gives 1
				// and y is raised by a quarter of the book height.
				if(value>0.15F) {
					value = (value-offsetAnimationStarter);
					newYOffset = Math.sin(value*Math.PI)*(mBookRect.height()/4);
				}else{
					offsetAnimationStarter = value;
				}

				int newYValue = (int) (bookHeightMiddle - newYOffset);
				MotionEvent event = getMotionEvent(MotionEvent.ACTION_MOVE, newXValue, newYValue);
				mBook.onTouch(null, event);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The up event lands on the top edge of the target side. This closes the faked
				// gesture before the book selection is cleared.
				MotionEvent event = getMotionEvent(MotionEvent.ACTION_UP, toXValue, mBookRect.top);
				mBook.onTouch(mBook, event);
				isAnimating = false;
				BookPreviewManager.getBook().removeSelection();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});

		valueAnimator.start();

	}
}
