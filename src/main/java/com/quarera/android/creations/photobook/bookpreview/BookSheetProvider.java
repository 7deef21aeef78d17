/*
 * Supplies pages to the BookView. For each sheet index it draws the matching sheet of the book
 * held by BookPreviewManager, with the front photo on side 1 and the back photo on side 2, both
 * through the same color filter. The sheet count is fixed at construction, and page curls are
 * passed on to the listener.
 */
package com.quarera.android.creations.photobook.bookpreview;

import android.graphics.ColorMatrixColorFilter;

import com.quarera.android.creations.photobook.bookpreview.booklib.BookView;
import com.quarera.android.creations.photobook.bookpreview.booklib.CurlPage;
import com.quarera.android.creations.photobook.bookpreview.listener.OnSheetChangedListener;
import com.quarera.android.creations.photobook.bookpreview.model.BookPreview;
import com.quarera.android.creations.photobook.bookpreview.model.BookPreviewManager;
import com.quarera.android.creations.photobook.bookpreview.model.Sheet;

/**
 * A sheet provider that loads the front and back photos of each sheet
 * of the current book preview.
 */
public class BookSheetProvider implements BookView.SheetProvider {

	/**
	 * Set once in the constructor; the view takes it as the number of sheets.
	 */
	private int mSheetCount;
	private OnSheetChangedListener mCallback;
	private ColorMatrixColorFilter filter;

	public BookSheetProvider(OnSheetChangedListener callback, int sheetCount, ColorMatrixColorFilter filter) {
		mCallback = callback;
		mSheetCount = sheetCount;
		this.filter = filter;
	}

	@Override
	public int getSheetCount() {
		return mSheetCount;
	}

	@Override
	public void onSheetCurled(int sheetIndex) {
		// A null callback turns curl notifications into a no-op.
		if (mCallback == null) {
			return;
		}
		mCallback.onSheetChanged(sheetIndex);
	}

	@Override
	public void updateSheet(CurlPage page, int width, int height, int index) {
		// Needs a book already loaded by BookPreviewManager and an index valid for it; the same
		// index selects the sheet and is passed to both loadBitmap calls.
		BookPreview book = BookPreviewManager.getBook();
		Sheet sheet = book.getSheet(index);

		// side 1: front photo
		page.loadBitmap(width, height, 1, index, sheet.getPhotoFront(), filter);

		// side 2: back photo
		page.loadBitmap(width, height, 2, index, sheet.getPhotoBack(), filter);
	}
}
