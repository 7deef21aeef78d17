/*
 * Hosts one photo-book page. It sizes itself to a fixed height-to-width ratio and swaps in a child
 * view for the chosen photo arrangement. Image changes go into BookManager, keyed by page index
 * and slot, and the current child is then redrawn through populate. setPageLayout replaces the
 * child and records the layout type in BookManager. setCoverLayout and setNoPageLayout replace the
 * content with a cover background or an empty layout.
 */
package com.quarera.android.creations.photobook.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.android.creations.photobook.pagecreation.pagelayoutview.PageLayoutViewInterface;
import com.quarera.android.creations.photobook.pagecreation.pagelayoutview.PageLayoutViewNone;
import com.quarera.android.creations.photobook.pagecreation.pagelayoutview.PageLayoutViewOne;
import com.quarera.android.creations.photobook.pagecreation.pagelayoutview.PageLayoutViewThree;
import com.quarera.android.creations.photobook.pagecreation.pagelayoutview.PageLayoutViewTwo;
import com.quarera.pelredor.R;

import java.util.Map;
import java.util.Set;

public class PageFrameLayout extends FrameLayout {
	/**
	 * Passed to each new layout view; it is null until setListener is called.
	 */
	private PageImageListener mListener;
	/**
	 * Used as the key in every BookManager call. It is 0 until setPageIndex runs, so earlier image
	 * calls target page 0.
	 */
	private int               mPageIndex;

	public interface PageImageListener {
		void onPageCaptionTapped();

		void onPageImageTapped(int pageIndex, int pageSlot, boolean empty, float x, float y);
	}

	/**
	 * Starts as the one-photo view from init and is replaced each time getPageLayoutView builds a
	 * new one.
	 */
	private PageLayoutViewInterface mCurrentPageLayout;

	public PageFrameLayout(Context context) {
		super(context);
		init();
	}

	public PageFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	// -1: no layout, 0: one photo, 1: two photos, 2: three photos
	private View getPageLayoutView(int pageId) {
		// Any other id returns null and leaves mCurrentPageLayout unchanged. The -1 case gets no
		// listener.
		switch (pageId) {
			case -1: {
				mCurrentPageLayout = new PageLayoutViewNone(getContext());
				mCurrentPageLayout.setPageIndex(mPageIndex);
				return (View) mCurrentPageLayout;
			}
			case 0: {
				mCurrentPageLayout = new PageLayoutViewOne(getContext());
				mCurrentPageLayout.setPageIndex(mPageIndex);
				mCurrentPageLayout.setListener(mListener);
				return (View) mCurrentPageLayout;
			}
			case 1: {
				mCurrentPageLayout = new PageLayoutViewTwo(getContext());
				mCurrentPageLayout.setPageIndex(mPageIndex);
				mCurrentPageLayout.setListener(mListener);
				return (View) mCurrentPageLayout;
			}
			case 2: {
				mCurrentPageLayout = new PageLayoutViewThree(getContext());
				mCurrentPageLayout.setPageIndex(mPageIndex);
				mCurrentPageLayout.setListener(mListener);
				return (View) mCurrentPageLayout;
			}
		}

		return null;
	}

	private void init() {
		// The initial view gets no index or listener here; setPageIndex and setListener forward
		// them later.
		mCurrentPageLayout = new PageLayoutViewOne(getContext());
		addView((View) mCurrentPageLayout);
	}

	public void addBookImage(int slot, BookImage image) {
		// Every call repopulates the whole layout, so setBookImages repopulates once per entry.
		BookManager.select(mPageIndex, slot, image);
		mCurrentPageLayout.populate(mPageIndex);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The mode is held as a float but still compares correctly with the int constants.
		// UNSPECIFIED is treated as unbounded.
		float widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = (widthMode == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		float heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int maxHeight = (heightMode == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);

		// Keep the page at a fixed height/width ratio
		int height = (int) Math.min(maxHeight, maxWidth * 0.77272725f);
		// For example, limits of 1000 wide and 2000 high give height (int) 772.727 = 772, then
		// width (int) (772 / 0.7727) = 999.
		int width = (int) (height / 0.77272725f);

		setMeasuredDimension(width, height);

		// Children are measured EXACTLY to the ratio-adjusted size, not the size super measured,
		// so they fill the page.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	public void refreshImages() {
		mCurrentPageLayout.populate(mPageIndex);
	}

	public void removeImageAtIndex(int index) {
		BookManager.removeImage(mPageIndex, index);

		refreshImages();
	}

	/**
	 * Entries are applied in the map's key order, each stored and repopulated through
	 * addBookImage.
	 */
	public void setBookImages(Map<Integer, BookImage> bookImages) {
		Set<Integer> keys = bookImages.keySet();
		for (Integer key : keys) {
			BookImage bookImage = bookImages.get(key);
			addBookImage(key, bookImage);
		}
	}

	/**
	 * Only the cover drawable is left, and the frame no longer takes clicks.
	 */
	public void setCoverLayout() {
		removeAllViews();
		setClickable(false);
		setBackgroundResource(R.drawable.book_front_cover_no_border);
	}

	/**
	 * Stored for layout views built later and also forwarded to the current one.
	 */
	public void setListener(PageImageListener listener) {
		mListener = listener;
		if (mCurrentPageLayout != null) {
			mCurrentPageLayout.setListener(mListener);
		}
	}

	public void setNoPageLayout() {
		removeAllViews();
		addView(getPageLayoutView(-1));
	}

	public void setPageIndex(int index) {
		mPageIndex = index;
		if (mCurrentPageLayout != null) { mCurrentPageLayout.setPageIndex(mPageIndex); }
	}

	/**
	 * The new view is built and populated before the layout type is saved to BookManager.
	 */
	public void setPageLayout(int layoutType) {
		this.removeAllViews();
		this.addView(getPageLayoutView(layoutType));
		mCurrentPageLayout.populate(mPageIndex);

		BookManager.setLayout(mPageIndex, layoutType);
	}
}
