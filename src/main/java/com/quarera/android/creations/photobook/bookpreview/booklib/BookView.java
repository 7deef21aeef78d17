package com.quarera.android.creations.photobook.bookpreview.booklib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Book whose sheets are turned by dragging them across the spine. The sheets' sides come from a
 * {@link SheetProvider}; in two-page mode the left page shows the back of the last turned sheet
 * and the right page the front of the current one.
 */
public class BookView extends View implements View.OnTouchListener {

	public static final int SHOW_ONE_PAGE = 1;
	public static final int SHOW_TWO_PAGES = 2;

	private static final int TURN_NONE = 0;
	private static final int TURN_FORWARD = 1;
	private static final int TURN_BACKWARD = 2;

	/**
	 * Gives the book its sheets.
	 */
	public interface SheetProvider {

		int getSheetCount();

		/**
		 * Fills page with the front and back of sheet index, for pages of width x height pixels.
		 */
		void updateSheet(CurlPage page, int width, int height, int index);

		/**
		 * Called once a sheet has been turned, with the new current index.
		 */
		void onSheetCurled(int sheetIndex);
	}

	private SheetProvider mSheetProvider;
	private int mViewMode = SHOW_ONE_PAGE;
	private int mCurrentIndex;
	private boolean mTouchPagesToTurn;
	private int mAnimationDuration = 300;
	private final RectF mMargins = new RectF();
	private final SparseArray<CurlPage> mPages = new SparseArray<>();

	private int mTurn = TURN_NONE;
	private float mTurnX;
	private ValueAnimator mSettleAnimator;

	private final RectF mBookRect = new RectF();
	private final RectF mPageRect = new RectF();
	private final Paint mPagePaint = new Paint();

	public BookView(Context context) {
		this(context, null);
	}

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPagePaint.setColor(Color.WHITE);
		setOnTouchListener(this);
	}

	public void setViewMode(int viewMode) {
		mViewMode = viewMode;
		setCurrentIndex(mCurrentIndex);
	}

	public void setSheetProvider(SheetProvider sheetProvider) {
		recyclePages();
		mSheetProvider = sheetProvider;
		setCurrentIndex(mCurrentIndex);
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	/**
	 * In two-page mode the index is the number of sheets turned to the left (0 to the sheet count);
	 * in one-page mode, the sheet shown.
	 */
	public void setCurrentIndex(int index) {
		mCurrentIndex = Math.max(0, Math.min(index, getMaxIndex()));
		updateVisiblePages();
	}

	public void setTouchPagesToTurn(boolean touchPagesToTurn) {
		mTouchPagesToTurn = touchPagesToTurn;
	}

	public void setAnimationDuration(int duration) {
		mAnimationDuration = duration;
	}

	/**
	 * Margins around the book, as shares of the view's width (left, right) and height (top,
	 * bottom).
	 */
	public void setMargins(float left, float top, float right, float bottom) {
		mMargins.set(left, top, right, bottom);
		updateVisiblePages();
	}

	/**
	 * Asks the provider again for the sheets that can be seen, then redraws.
	 */
	public void updateVisiblePages() {
		updateBookRect();
		if (mSheetProvider == null || mBookRect.width() <= 0 || mBookRect.height() <= 0) {
			invalidate();
			return;
		}
		int count = mSheetProvider.getSheetCount();
		int first = mViewMode == SHOW_TWO_PAGES ? mCurrentIndex - 2 : mCurrentIndex - 1;
		int last = mCurrentIndex + 1;
		for (int i = mPages.size() - 1; i >= 0; i--) {
			int index = mPages.keyAt(i);
			if (index < first || index > last || index >= count) {
				mPages.valueAt(i).recycle();
				mPages.removeAt(i);
			}
		}
		int width = Math.round(getPageWidth());
		int height = Math.round(mBookRect.height());
		for (int index = Math.max(0, first); index <= last && index < count; index++) {
			CurlPage page = mPages.get(index);
			if (page == null) {
				page = new CurlPage();
				mPages.put(index, page);
			}
			mSheetProvider.updateSheet(page, width, height, index);
		}
		invalidate();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!mTouchPagesToTurn || mSheetProvider == null || mBookRect.width() <= 0) {
			return false;
		}
		float x = Math.max(mBookRect.left, Math.min(event.getX(), mBookRect.right));
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (event.getY() < mBookRect.top || event.getY() > mBookRect.bottom) {
					// Leaves touches above and below the book to the views under it.
					return false;
				}
				if (mSettleAnimator != null && mSettleAnimator.isRunning()) {
					return true;
				}
				if (x > getTurnMiddle()) {
					mTurn = mCurrentIndex < getMaxIndex() ? TURN_FORWARD : TURN_NONE;
				} else {
					mTurn = mCurrentIndex > 0 ? TURN_BACKWARD : TURN_NONE;
				}
				mTurnX = x;
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mTurn != TURN_NONE && (mSettleAnimator == null || !mSettleAnimator.isRunning())) {
					mTurnX = x;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mTurn != TURN_NONE && (mSettleAnimator == null || !mSettleAnimator.isRunning())) {
					mTurnX = x;
					boolean turned = event.getActionMasked() == MotionEvent.ACTION_UP
							&& (mTurn == TURN_FORWARD ? x < getTurnMiddle() : x > getTurnMiddle());
					settle(turned);
				}
				return true;
			default:
				return false;
		}
	}

	/**
	 * Moves the turning sheet to the end it was released towards, then turns it if it passed the
	 * middle.
	 */
	private void settle(final boolean turned) {
		boolean toLeft = (mTurn == TURN_FORWARD) == turned;
		float target = toLeft ? mBookRect.left : mBookRect.right;
		long duration = (long) (mAnimationDuration * Math.abs(target - mTurnX) / mBookRect.width());
		mSettleAnimator = ValueAnimator.ofFloat(mTurnX, target);
		mSettleAnimator.setDuration(duration);
		mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				mTurnX = (float) animator.getAnimatedValue();
				invalidate();
			}
		});
		mSettleAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				int turn = mTurn;
				mTurn = TURN_NONE;
				if (turned) {
					setCurrentIndex(turn == TURN_FORWARD ? mCurrentIndex + 1 : mCurrentIndex - 1);
					mSheetProvider.onSheetCurled(mCurrentIndex);
				} else {
					invalidate();
				}
			}
		});
		mSettleAnimator.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateVisiblePages();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateVisiblePages();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mSettleAnimator != null) {
			mSettleAnimator.cancel();
		}
		recyclePages();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSheetProvider == null || mBookRect.width() <= 0) {
			return;
		}
		float pageWidth = getPageWidth();
		float spine = mViewMode == SHOW_TWO_PAGES ? mBookRect.centerX() : mBookRect.left;
		int c = mCurrentIndex;
		if (mViewMode == SHOW_TWO_PAGES) {
			// Pages lying still: the left one under the turning sheet, then the right one.
			int left = mTurn == TURN_BACKWARD ? c - 2 : c - 1;
			int right = mTurn == TURN_FORWARD ? c + 1 : c;
			drawSide(canvas, left, CurlPage.SIDE_BACK, mBookRect.left, spine);
			drawSide(canvas, right, CurlPage.SIDE_FRONT, spine, spine + pageWidth);
		} else {
			drawSide(canvas, mTurn == TURN_FORWARD ? c + 1 : c, CurlPage.SIDE_FRONT, spine, spine + pageWidth);
		}
		if (mTurn == TURN_NONE) {
			return;
		}
		int sheet = mTurn == TURN_FORWARD ? c : c - 1;
		if (mViewMode == SHOW_TWO_PAGES && mTurnX < spine) {
			drawSide(canvas, sheet, CurlPage.SIDE_BACK, mTurnX, spine);
		} else {
			drawSide(canvas, sheet, CurlPage.SIDE_FRONT, spine, mTurnX);
		}
	}

	private void drawSide(Canvas canvas, int index, int side, float left, float right) {
		CurlPage page = mPages.get(index);
		if (page == null || right <= left) {
			return;
		}
		mPageRect.set(left, mBookRect.top, right, mBookRect.bottom);
		canvas.drawRect(mPageRect, mPagePaint);
		page.draw(canvas, side, mPageRect);
	}

	private int getMaxIndex() {
		if (mSheetProvider == null) {
			return Integer.MAX_VALUE;
		}
		int count = mSheetProvider.getSheetCount();
		return mViewMode == SHOW_TWO_PAGES ? count : Math.max(0, count - 1);
	}

	private float getTurnMiddle() {
		return mBookRect.centerX();
	}

	private float getPageWidth() {
		return mViewMode == SHOW_TWO_PAGES ? mBookRect.width() / 2 : mBookRect.width();
	}

	private void updateBookRect() {
		int w = getWidth();
		int h = getHeight();
		mBookRect.set(w * mMargins.left, h * mMargins.top, w - w * mMargins.right, h - h * mMargins.bottom);
	}

	private void recyclePages() {
		for (int i = 0; i < mPages.size(); i++) {
			mPages.valueAt(i).recycle();
		}
		mPages.clear();
	}
}
