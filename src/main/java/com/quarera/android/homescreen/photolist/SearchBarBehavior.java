/*
 * Coordinator behaviour that slides the attached view up out of sight while content scrolls one
 * way, and back when it scrolls the other. Vertical nested scrolls feed onNestedPreScroll, which
 * sums the distance since the last change of direction and calls hide or show. Both animations
 * share animState. Together with the view's visibility, that state lets each method skip work when
 * the view is already in, or moving to, the target state.
 */
package com.quarera.android.homescreen.photolist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SearchBarBehavior extends CoordinatorLayout.Behavior<View> {
	private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
	private static final int ANIM_STATE_NONE = 0;
	private static final int ANIM_STATE_HIDING = 1;
	private static final int ANIM_STATE_SHOWING = 2;
	/**
	 * Pixels of dy summed since the sign of dy last changed.
	 */
	private int mDySinceDirectionChange;
	/**
	 * Which animation is running, if any; only the animation listeners set it, not hide or show
	 * directly.
	 */
	private int animState = ANIM_STATE_NONE;

	public SearchBarBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
	                                   View child,
	                                   View directTargetChild,
	                                   View target,
	                                   int nestedScrollAxes) {
		// Only vertical scrolls are followed; horizontal ones are ignored.
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
	                              View child,
	                              View target,
	                              int dx,
	                              int dy,
	                              int[] consumed) {
		// A sign change restarts the sum, so hiding needs a full child height of travel in one
		// direction. Example: with a 100 px child, dy values of 40, 40 and 30 reach 110 and hide
		// it; a following dy of -5 resets the sum to 0, it becomes -5, and the view shows.
		if ((dy > 0 && mDySinceDirectionChange < 0)
				|| (dy < 0 && mDySinceDirectionChange > 0)) {
			mDySinceDirectionChange = 0;
		}

		// consumed is never written, so the scrolling view keeps the whole distance.
		mDySinceDirectionChange += dy;

		if (mDySinceDirectionChange > child.getHeight()) {
			hide(child);
		} else if( mDySinceDirectionChange < 0 ) {
			show(child);
		}
	}

	/**
	 * A visible view counts as hidden only while a hide animation runs; a view that is not visible
	 * counts as hidden unless a show animation runs.
	 */
	private boolean isOrWillBeHidden(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			return animState == ANIM_STATE_HIDING;
		}
		return animState != ANIM_STATE_SHOWING;
	}

	public void hide(final View view) {
		if (!isOrWillBeHidden(view)) {
			// Cancelling first stops any running show or hide; a cancelled hide's listener then
			// skips setting INVISIBLE.
			view.animate().cancel();
			view.animate()
					.translationY(-view.getHeight())
					.setInterpolator(INTERPOLATOR)
					.setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						// Animator calls onAnimationCancel before onAnimationEnd, so a cancelled
						// hide only resets the state and leaves the view visible.
						private boolean isCanceled = false;

						@Override
						public void onAnimationStart(Animator animation) {
							animState = ANIM_STATE_HIDING;
							isCanceled = false;
							view.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							animState = ANIM_STATE_NONE;
							if (!isCanceled) {
								view.setVisibility(View.INVISIBLE);
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							isCanceled = true;
						}
					});
		}
	}

	/**
	 * Mirror of isOrWillBeHidden: a visible view counts as shown unless a hide runs, and a view
	 * that is not visible counts as shown only while a show runs.
	 */
	private boolean isOrWillBeShown(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return animState == ANIM_STATE_SHOWING;
		}
		return animState != ANIM_STATE_HIDING;
	}

	public void show(final View view) {
		if (!isOrWillBeShown(view)) {
			view.animate().cancel();
			view.animate()
					.translationY(0)
					.setInterpolator(INTERPOLATOR)
					.setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							animState = ANIM_STATE_SHOWING;
							// A finished hide left the view INVISIBLE, so it is made visible
							// before sliding back to translation 0.
							view.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							animState = ANIM_STATE_NONE;
						}
					});
		}
	}
}
