/*
 * Shows a photo book preview as a page-curl book centred on screen, built from the book that
 * BookPreviewManager loads for the print item. onCreate registers on the EventBus, loads the book
 * and derives the book's pixel size from the screen width. afterViews then sets up the toolbar and
 * a sheet provider using the print item's color filter, builds the content rectangle and the cover
 * shadow, and creates the curl animation from that rectangle. Both layout helpers read the sizes
 * from onCreate, so those must be set before afterViews runs. A "book_error" event shows an error
 * dialog and redraws the visible pages, and onDestroy undoes the EventBus registration.
 */
package com.quarera.android.creations.photobook.bookpreview;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.quarera.android.creations.photobook.bookpreview.booklib.BookView;
import com.quarera.android.creations.photobook.bookpreview.booklib.CurlPageAnimation;
import com.quarera.android.creations.photobook.bookpreview.listener.OnSheetChangedListener;
import com.quarera.android.creations.photobook.bookpreview.model.BookPreview;
import com.quarera.android.creations.photobook.bookpreview.model.BookPreviewManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.tool.ImageSettings;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookPreviewActivity extends AbstractActivity implements OnSheetChangedListener {

	/**
	 * Fraction of the screen width given to the book; onCreate uses the same 0.75 as a literal.
	 */
	public final static float BOOK_WIDTH_SCREEN_RATIO = 0.75f;
	/**
	 * Margin on each side as a fraction of screen width; with a 0.75 book width, the two margins
	 * fill the remaining quarter.
	 */
	private final static float BOOK_SIDE_MARGIN = 0.125f;

	Toolbar toolbar;

	BookView mBookView;

	private int mBookSideMargin;
	private int mBookContentWidth;
	private int mBookContentHeight;
	/**
	 * Screen-space rectangle of the book's content area, set by setBookContentSize and handed to
	 * CurlPageAnimation.
	 */
	private Rect mBookContentRect;
	PrintItem mPrintItem;
	private CurlPageAnimation mCurlPageAnimation;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_preview;
	}

	protected void afterViews() {
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(null);
		}

		// The provider is given a fixed count of 10 sheets, which becomes the sheet count the view
		// sees.
		int sheetCount = 10;
		BookSheetProvider bookSheetProvider = new BookSheetProvider(this, sheetCount,
				ImageSettings.getColorMatrixColorFilter(mPrintItem));
		mBookView.setViewMode(2);
		mBookView.setSheetProvider(bookSheetProvider);
		mBookView.setCurrentIndex(0);
		mBookView.setTouchPagesToTurn(true);

		// Order matters: setBookContentSize creates mBookContentRect, which the curl animation
		// built below needs.
		setBookContentSize();
		setBookCoverSize();

		mCurlPageAnimation = new CurlPageAnimation(mBookView, mBookContentRect);
	}

	public void backToCheckout() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		// mPrintItem is already set here, because the generated subclass injects the intent extras
		// before calling this method.
		BookPreviewManager.loadBook(mPrintItem);
		final Point screenSize = ScreenSizeManager.getScreenSize();
		// For a 1080 px wide screen this gives a margin of 135, a content width of 810, and a
		// height of round(810 × 0.38636363) = 313.
		mBookSideMargin = Math.round(screenSize.x * BOOK_SIDE_MARGIN);
		mBookContentWidth = Math.round(screenSize.x * 0.75f);
		mBookContentHeight = Math.round(mBookContentWidth * 0.38636363f);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Method to change the screen margin depending on the screen size
	 */
	private void setBookContentSize() {
		Point screenSize = ScreenSizeManager.getScreenSize();
		// Centres the content vertically; on a 1080×1920 screen with an 810×313 book, topMargin =
		// 960 − 156 = 804.
		int topMargin = screenSize.y / 2 - mBookContentHeight / 2;
		// Half the horizontal slack as a fraction of width: (1080 − 810) / 1080 / 2 = 0.125.
		float leftMarginRatio = (float) (screenSize.x - mBookContentWidth) / screenSize.x / 2.0f;
		float topMarginRatio = (float) topMargin / screenSize.y;
		int left = (int) (screenSize.x * leftMarginRatio);
		int top = (int) (screenSize.y * topMarginRatio);

		mBookContentRect = new Rect(left, top, left + mBookContentWidth, top + mBookContentHeight);
		// BookView takes margins as fractions of the screen; left and right are equal, and the
		// bottom is the height left below the content, 803/1920 in the example.
		mBookView.setMargins(leftMarginRatio, topMarginRatio, leftMarginRatio,
				(float) (screenSize.y - (topMargin + mBookContentHeight)) / screenSize.y);
		new RelativeLayout.LayoutParams(mBookContentWidth, mBookContentHeight);
	}

	/**
	 * Method to add the shadow of the cover
	 */
	private void setBookCoverSize() {
		final Point screenSize = ScreenSizeManager.getScreenSize();
		View view = new View(this, null);
		view.setBackgroundResource(R.drawable.book_cover_shadow);

		int coverPaddingWidth = getResources().getDimensionPixelSize(R.dimen.book_cover_width_padding);
		int coverPaddingHeight = getResources().getDimensionPixelSize(R.dimen.book_cover_height_padding);
		int coverWidth = mBookContentWidth + coverPaddingWidth;
		int coverHeight = mBookContentHeight + coverPaddingHeight;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Centres the shadow vertically like the content, padding included; the rule handles
		// horizontal centring.
		layoutParams.topMargin = screenSize.y / 2 - coverHeight / 2;
		// The shadow is then inserted at child index 2 of the BookView's parent, which must be a
		// RelativeLayout holding at least two children already.
		view.setLayoutParams(layoutParams);

		((RelativeLayout) mBookView.getParent()).addView(view, 2);
	}

	private void refreshContent(){
		DialogManager.showBookErrorNotificationDialog(this);
		mBookView.updateVisiblePages();
	}

	/**
	 * Runs on the main thread for every String event; only "book_error" triggers a refresh, and
	 * any other message is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String messageId) {
		if ("book_error".equals(messageId)) {
			refreshContent();
		}
	}

	/**
	 * Method to change the selection on a sheet
	 * @param sheetIndex New selected sheet
	 * @param index Used side of the sheet
     */
	private void updateSelection(int sheetIndex, int index) {
		BookPreview book = BookPreviewManager.getBook();
		int selectedSheetIndex = book.getSelectedSheetIndex();
		// Maps side 2 to 1 and any other value to 2, giving the opposite side of the sheet.
		int inverseIndex = index == 2 ? 1 : 2;

		// When a sheet is selected and its side is not the opposite of index, the selection is
		// cleared. Otherwise (nothing selected, or the opposite side selected) the given sheet and
		// side become the selection. For example, with side 1 selected and index 2, the inverse is
		// 1, the sides match, and side 2 is selected.
		if (selectedSheetIndex != -1 && (selectedSheetIndex == -1 || book.getSheet(selectedSheetIndex).getSelectedSide() != inverseIndex)) {
			book.removeSelection();
		} else {
			book.setSelectedSheetIndex(sheetIndex, index);
		}
	}

	/**
	 * Method to clear the sheet selection and refresh the visible pages
     */
	private void removeSelectionOnPage() {
		BookPreview book = BookPreviewManager.getBook();
		// Pages are redrawn only when something was actually selected.
		if (book.isSheetSelected()) {
			book.removeSelection();
			mBookView.updateVisiblePages();
		}
	}


	/**
	 * Curl callbacks forwarded by BookSheetProvider land here and do nothing.
	 */
	@Override
	public void onSheetChanged(int sheetIndex) {
	}
}
