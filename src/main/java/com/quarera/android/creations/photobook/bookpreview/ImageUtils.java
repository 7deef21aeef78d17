package com.quarera.android.creations.photobook.bookpreview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.quarera.chroma.tools.PhotoManager;
import com.quarera.chroma.widget.BitmapDrawable;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.tool.ToolException;

import java.io.File;

import timber.log.Timber;

/**
 * Decodes photo files into bitmaps whose longest side is capped at BITMAP_SIDE_MAX.
 */
public class ImageUtils {

	public static final int BITMAP_SIDE_MAX = 2048;

	/**
	 * Returns null if decoding fails, or if OutOfMemoryError persists after the retries.
	 */
	public static Bitmap getBitmap(Photo pPhoto, int pWidth, int pHeight) {
		String photoUrl = PhotoManager.getPhotoUrl(pPhoto);
		try {
			Bitmap bm = decodeSampledBitmapFromFile(photoUrl, pWidth, pHeight, pPhoto.getRotation());

			if (bm != null) {
				return bm;
			}

		} catch (OutOfMemoryError e) {}
		return null;
	}

	private static Bitmap decodeSampledBitmapFromFile(String pPhotoUrl,
													  int pWidth,
													  int pHeight,
													  int angle) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		options.inPurgeable = true;
		options.inInputShareable = true;
		// Two bytes per pixel with no alpha, half of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		final File file = new File(pPhotoUrl.replaceAll("local://", ""));

		// First decode...
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// For an unreadable file these are -1, so no resize is planned and the later decode yields
		// null.
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;

		// Example: 4000 x 3000 gives ratio 0.75, which fits to 2048 x 1536.
		float imageRatio = (float) imageHeight / (float) imageWidth;
		boolean isResized = false;

		if (Math.max(imageHeight, imageWidth) > BITMAP_SIDE_MAX) {
			isResized = true;
			// fit the longest side to BITMAP_SIDE_MAX, keeping the ratio
			if (imageRatio > 1) {// Portrait
				imageWidth = (int) ((float) BITMAP_SIDE_MAX / (float) imageRatio);
				imageHeight = BITMAP_SIDE_MAX;
			} else {//Landscape
				imageHeight = (int) ((float) BITMAP_SIDE_MAX * (float) imageRatio);
				imageWidth = BITMAP_SIDE_MAX;
			}
		}

		//reverse width and height on orientation change
		if (angle == 90 || angle == 270) {
			int tmpWidth = imageWidth;
			imageWidth = imageHeight;
			imageHeight = tmpWidth;
		}

		// Calculate inSampleSize
		options.inJustDecodeBounds = false;
		options.inMutable = true;

		// Computed from the raw bounds, not the capped size. It is then made even and doubled, so
		// the minimum is 2: 3 → 2 → 4, 1 → 2.
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, pWidth, pHeight);

		// inSampleSize should be even
		if (options.inSampleSize > 1) {
			options.inSampleSize -= options.inSampleSize % 2;
		}

		// double the sample size
		options.inSampleSize *= 2;

		// Decode bitmap with inSampleSize set
		if (isResized) {// Decode bitmap and scale it to the max side size
			// When resized, the result is exactly the capped, rotation-swapped size, whatever size
			// was requested. It is scaled without filtering.
			final Bitmap temp = decodeFileWithRetry(file, options, 0, angle);
			if (temp == null) {
				return null;
			}
			return Bitmap.createScaledBitmap(temp, imageWidth, imageHeight, false);
		} else {// Return the decoded bitmap
			return decodeFileWithRetry(file, options, 0, angle);
		}
	}

	/**
	 * Decodes the file with {@link BitmapFactory} and rotates it by the given angle.<br/>
	 * On an OutOfMemoryError it waits a second and tries again, increasing the inSampleSize
	 * by the current retry number, up to two retries; after that the error is thrown again.<br/>
	 * Returns null if decoding fails with any other error.
	 */
	private static
	Bitmap decodeFileWithRetry(File pFile, BitmapFactory.Options pOptions, int pRetryInteger, int angle) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(pFile.getAbsolutePath(), pOptions);

			if (angle != 0) {
				try {
					Matrix matrix = new Matrix();
					matrix.postRotate(angle);
					// A failed rotation, including OutOfMemoryError, is caught here and returns
					// the unrotated bitmap, so it is not retried. A null decode also ends here and
					// returns null.
					Bitmap correctedPhoto = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap.recycle();
					bitmap = correctedPhoto;
				} catch (Throwable e) {
					Timber.e(ToolException.stack2string(e));
				}
			}

			return bitmap;
		} catch (OutOfMemoryError oom) {
			// Mutates the caller's options. The first retry adds 0 and the second adds 1, so
			// inSampleSize 4 decodes as 4, 4, 5. This blocks the calling thread up to two seconds.
			if (pRetryInteger < 2) {
				Timber.w("OutOfMemoryError retry : " + pRetryInteger + ", inSampleSize : " + pOptions.inSampleSize + " : " + pFile);

				// Wait a bit and try again with a bigger inSampleSize
				pOptions.inSampleSize += pRetryInteger;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ignored) {}
				return decodeFileWithRetry(pFile, pOptions, pRetryInteger + 1, angle);
			} else {
				Timber.w("OutOfMemoryError retry " + pRetryInteger + " : " + pFile);
				throw oom;
			}
		} catch (Throwable e) {
			Timber.e(ToolException.stack2string(e));
		}

		return null;
	}

	/**
	 * Starts from the shorter side's ratio, then grows until at most twice the requested pixels
	 * remain, with 24 as the limit. Example: 4000 x 3000 into 1000 x 1000 gives round(3000 / 1000)
	 * = 3, and 12M / 9 ≈ 1.33M is within the 2M cap.
	 */
	private static int calculateInSampleSize(int pWidth, int pHeight, int pReqWidth, int pReqHeight) {
		// Raw height and width of image
		final int height = pHeight;
		final int width = pWidth;
		int inSampleSize = 1;

		if (height > pReqHeight || width > pReqWidth) {
			// Start from the ratio of the raw size to the requested size
			if (width > height) {
				inSampleSize = Math.round((float) pHeight / (float) pReqHeight);
			} else {
				inSampleSize = Math.round((float) pWidth / (float) pReqWidth);
			}

			final double totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down further
			final double totalReqPixelsCap = pReqWidth * pReqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap && inSampleSize < 24) {
				inSampleSize++;
			}
		}

		return inSampleSize;
	}

	private static Drawable cloneDrawable(BitmapDrawable pBitmapDrawable) {
		return pBitmapDrawable.getConstantState().newDrawable();
	}
}
