package com.quarera.android.creations.photobook.bookpreview.booklib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quarera.android.creations.photobook.bookpreview.ImageUtils;
import com.quarera.common.datamodel.Photo;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * One sheet of the book: the bitmaps of its front and back sides, drawn by {@link BookView}.
 */
public class CurlPage {

	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;

	/**
	 * Posted on the default EventBus when a side's photo can no longer be decoded (e.g. removed
	 * from the phone). Posted once per photo and side.
	 */
	public static final String BOOK_ERROR = "book_error";

	private int mIndex = -1;
	private final Side mFront = new Side();
	private final Side mBack = new Side();

	private static class Side {
		Photo photo;
		Bitmap bitmap;
		int width;
		int height;
		boolean failed;
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Loads the photo of the given side at about width x height pixels. A side that already holds
	 * the same photo at the same size is kept.
	 */
	public void loadBitmap(int width, int height, int side, int index, Photo photo, ColorMatrixColorFilter filter) {
		mIndex = index;
		Side s = side == SIDE_BACK ? mBack : mFront;
		s.paint.setColorFilter(filter);
		if (s.photo == photo && s.width == width && s.height == height && (s.bitmap != null || s.failed)) {
			return;
		}
		boolean failedBefore = s.failed && s.photo == photo;
		recycle(s);
		s.photo = photo;
		s.width = width;
		s.height = height;
		if (photo == null) {
			return;
		}
		s.bitmap = ImageUtils.getBitmap(photo, width, height);
		if (s.bitmap == null) {
			s.failed = true;
			Timber.w("Book sheet " + index + " side " + side + ": photo could not be loaded");
			if (!failedBefore) {
				EventBus.getDefault().post(BOOK_ERROR);
			}
		}
	}

	public int getIndex() {
		return mIndex;
	}

	/**
	 * Draws the side into dst, cropping the bitmap to the page ratio. An empty side is left blank.
	 */
	void draw(Canvas canvas, int side, RectF dst) {
		Side s = side == SIDE_BACK ? mBack : mFront;
		if (s.bitmap == null || dst.width() <= 0 || dst.height() <= 0) {
			return;
		}
		int bw = s.bitmap.getWidth();
		int bh = s.bitmap.getHeight();
		Rect src;
		if (bw * dst.height() > bh * dst.width()) {
			int w = Math.round(bh * dst.width() / dst.height());
			src = new Rect((bw - w) / 2, 0, (bw + w) / 2, bh);
		} else {
			int h = Math.round(bw * dst.height() / dst.width());
			src = new Rect(0, (bh - h) / 2, bw, (bh + h) / 2);
		}
		canvas.drawBitmap(s.bitmap, src, dst, s.paint);
	}

	void recycle() {
		recycle(mFront);
		recycle(mBack);
	}

	private static void recycle(Side s) {
		if (s.bitmap != null) {
			s.bitmap.recycle();
		}
		s.bitmap = null;
		s.photo = null;
		s.failed = false;
	}
}
