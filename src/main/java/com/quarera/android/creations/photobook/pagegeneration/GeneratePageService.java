/*
 * Renders one photobook page in the background. A 2200x1700 white bitmap receives the page's
 * selected photos: each is loaded through Glide, cropped by its crop fractions, scaled to its slot
 * size in the page's layout and drawn into that slot, and an optional centered caption is added.
 * The page is then written as a JPEG under a ".PhotoBook" folder in external storage and
 * registered with BookManager as the page's generated photo. startPageGeneration enqueues an
 * intent carrying the page index, and onHandleWork builds the caption paint, checks the index and
 * runs handlePageGeneration. An exception thrown during generation stores null as the page's
 * generated photo and is reported.
 */
package com.quarera.android.creations.photobook.pagegeneration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;

import androidx.core.app.JobIntentService;

import com.bumptech.glide.RequestBuilder;
import com.quarera.android.creations.photobook.BookAnalytics;
import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.android.creations.photobook.pagecreation.PageLayout;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.enums.APP;
import com.quarera.pelredor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class GeneratePageService extends JobIntentService {

    /**
     * Intent extra key for the page index; when it is absent, onHandleWork reads -1 and rejects
     * it.
     */
    private static final String EXTRA_PAGE_INDEX = "PageGenerationService:page_index";

    private static final String TEXT_PAINT_COLOR = "#757575";
    private static final float TEXT_HEIGHT_RATIO = 0.06f;
    /**
     * Page padding: the content starts at x = round(2200 * 0.09) = 198 and y = round(1700 * 0.12)
     * = 204, and the same bottom band holds the caption.
     */
    private static final float PAGE_WIDTH_PADDING_RATIO = 0.09f;
    private static final float PAGE_HEIGHT_PADDING_RATIO = 0.12f;
    /**
     * The content area is 2200 * 0.82 = 1804 px wide and 1700 * 0.76 = 1292 px high.
     */
    private static final float PAGE_CONTENT_WIDTH_RATIO = 0.82f;
    private static final float PAGE_CONTENT_HEIGHT_RATIO = 0.76f;
    /**
     * The gaps between slots come to round(1804 * 0.03) = 54 px horizontally and round(1292 *
     * 0.04) = 52 px vertically, so two half slots plus one gap fill the content area: 875 + 54 +
     * 875 = 1804 and 620 + 52 + 620 = 1292.
     */
    private static final float PAGE_CONTENT_WIDTH_MARGIN_RATIO = 0.029999971f;
    private static final float PAGE_CONTENT_HEIGHT_MARGIN_RATIO = 0.04000002f;
    private static final float PAGE_CONTENT_HALF_WIDTH_IMAGE_SIZE_RATIO = 0.485f;
    private static final float PAGE_CONTENT_HALF_HEIGHT_IMAGE_SIZE_RATIO = 0.48f;

    public static final int GENERATED_PAGE_WIDTH_IN_PIXEL = Math.round(2200);
    public static final int GENERATED_PAGE_HEIGHT_IN_PIXEL = Math.round(1700);

    /**
     * Set at the start of every work item in onHandleWork, before drawCaption reads it.
     */
    private Paint mPaintCaption;

    private void addGeneratedPageToBook(String generatedPagePath, int pageIndex) {
        Photo photo = new Photo();
        photo.setAppId(APP.LOCAL, "" + generatedPagePath);

        photo.setDateCreation(new Date());
        photo.setDateImport(new Date());

        File bitmapFile = new File(generatedPagePath);
        photo.setParentId(bitmapFile.getParent());
        photo.setTitle("photobook");

        String photoUri = "local://" + generatedPagePath;
        photo.addVersion(10000, photoUri);

        timber.log.Timber.i("done generating page : PHOTO " + photo);

        BookManager.setGeneratedPagePhoto(pageIndex, photo);
    }

    private void drawCaption(String caption, Canvas canvas) {
        //measure text height from its first character
        Rect textRect = new Rect();
        // Only the first character is measured, so the caption must be non-empty;
        // handlePageGeneration skips empty captions for this reason.
        mPaintCaption.getTextBounds(caption, 0, 1, textRect);

        float textWidth = mPaintCaption.measureText(caption);

        // Centers the text horizontally on the full page width.
        float textXPosition = (GENERATED_PAGE_WIDTH_IN_PIXEL - textWidth) / 2;
        // Places the baseline so the text's height sits centered in the bottom padding band of 204
        // px. For example, a first glyph 70 px tall gives y = 1700 - (204 - 70) / 2 = 1633.
        float textYPosition = GENERATED_PAGE_HEIGHT_IN_PIXEL - ((GENERATED_PAGE_HEIGHT_IN_PIXEL * PAGE_HEIGHT_PADDING_RATIO) - textRect.height()) / 2;

        canvas.drawText(caption, textXPosition, textYPosition, mPaintCaption);
    }

    private void drawPageIndex(int pageIndex, Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(300);
        canvas.drawText("" + pageIndex, GENERATED_PAGE_HEIGHT_IN_PIXEL/2, GENERATED_PAGE_WIDTH_IN_PIXEL/2, paint);
    }

    /**
     * Draws an already-sized bitmap at its slot's top-left corner. Layout 0 uses one slot at (198,
     * 204). Layout 1 puts two 875 px slots side by side, the second at x = 198 + 875 + 54 = 1127.
     * Layout 2 has a full-width slot on top, then two slots at y = 204 + 620 + 52 = 876, with the
     * right one at x = 1127. Any other layout or image index draws nothing.
     */
    private void drawPhotoBitmap(int layoutId, int targetWidth, int targetHeight, Canvas canvas, int imageIndex, Bitmap bitmap, Paint paint){
        timber.log.Timber.d("drawPhotoBitmap: Bitmap size " + " width=" + bitmap.getWidth() + " " + " height=" + bitmap.getHeight());
        int left = Math.round(GENERATED_PAGE_WIDTH_IN_PIXEL * PAGE_WIDTH_PADDING_RATIO);
        int top = Math.round(GENERATED_PAGE_HEIGHT_IN_PIXEL * PAGE_HEIGHT_PADDING_RATIO);

        switch (layoutId) {
            case 0:
                canvas.drawBitmap(bitmap, left, top, paint);
                break;
            case 1:
                int marginLeft = Math.round(GENERATED_PAGE_WIDTH_IN_PIXEL * PAGE_CONTENT_WIDTH_RATIO * PAGE_CONTENT_WIDTH_MARGIN_RATIO);
                switch (imageIndex) {
                    case 0:
                        timber.log.Timber.d("drawPhotoBitmap: Second Layout / 1st image " + " left=" + left + " " + " top=" + top);
                        canvas.drawBitmap(bitmap, left, top, paint);
                        break;
                    case 1:
                        timber.log.Timber.d("drawPhotoBitmap: Second Layout / 2nd image " + " pagePaddingLeft=" + left + " " + " contentMarginLeft=" + marginLeft + " " + " targetWidth=" + targetWidth);
                        canvas.drawBitmap(bitmap, left + targetWidth + marginLeft, top, paint);
                        break;
                }
                break;
            case 2:
                int pagePadding = Math.round(GENERATED_PAGE_WIDTH_IN_PIXEL * PAGE_CONTENT_WIDTH_RATIO * PAGE_CONTENT_WIDTH_MARGIN_RATIO);
                switch (imageIndex) {
                    case 0:
                        timber.log.Timber.d("drawPhotoBitmap: Third Layout / 1st image " + " pagePaddingLeft=" + left + " " + " targetWidth=" + targetWidth);
                        canvas.drawBitmap(bitmap, left, top, paint);
                        break;
                    case 1:
                        timber.log.Timber.d("drawPhotoBitmap: Third Layout / 2nd image " + " pagePaddingLeft=" + left + " " + " targetWidth=" + targetWidth);
                        canvas.drawBitmap(bitmap, left, top + targetHeight + Math.round(GENERATED_PAGE_HEIGHT_IN_PIXEL * PAGE_CONTENT_HEIGHT_RATIO * PAGE_CONTENT_HEIGHT_MARGIN_RATIO), paint);
                        break;
                    case 2:
                        timber.log.Timber.d("drawPhotoBitmap: Third Layout / 3rd image " + " pagePaddingLeft=" + left + " " + " contentMarginLeft=" + pagePadding + " " + " targetWidth=" + targetWidth);
                        canvas.drawBitmap(bitmap, left + pagePadding + targetWidth, top + targetHeight + Math.round(GENERATED_PAGE_HEIGHT_IN_PIXEL * PAGE_CONTENT_HEIGHT_RATIO * PAGE_CONTENT_HEIGHT_MARGIN_RATIO), paint);
                        break;
                }
                break;
        }
    }

    /**
     * Creates the page image as jpeg and saves it, returns the new file path
     */
    private String generatePageBitmap(Bitmap pageBitmap, int pageIndex) {
        // mkdirs' result is not checked; a missing folder surfaces as a failure to open the output
        // stream below.
        String root = Environment.getExternalStorageDirectory().toString().concat("/.PhotoBook");
        File pageFile = new File(root);
        pageFile.mkdirs();
        // The name contains the page index and the current time in milliseconds, so each
        // generation writes a new file and earlier pages are left on disk.
        String now = "photobook_page_" + pageIndex + "_" + System.currentTimeMillis() + ".jpeg";
        String bookPath = root.concat("/" + now);

        File file = new File(pageFile, now);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports failure by returning false, so that case becomes an IOException.
            // Like any other failure, it is rethrown as a RuntimeException that
            // handlePageGeneration's catch handles. JPEG quality is 80.
            if (!pageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                throw new IOException("JPEG compression failed");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // A failed close is only printed, and the path is still returned.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The returned path is built from the same folder and name as the written file.
        return bookPath;
    }

    private com.bumptech.glide.request.FutureTarget<Bitmap> getBitmapFutureTarget(Photo photo) {
        // The decode size comes from PhotoManager's reported size for the photo, not from the slot
        // size; getTargetBitmap does the final scaling.
        Point point = getBitmapSize(photo);
        String imagePath = PhotoManager.getPhotoUrl(photo);

        // Null is returned when PhotoManager gives an empty URL for the photo.
        if (!imagePath.isEmpty()) {
            RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(getBaseContext()).asBitmap();
            requestBuilder.load(imagePath);
            // The returned future blocks on get until the bitmap is decoded, and the target must
            // be cleared with Glide afterwards to release it.
            return requestBuilder.submit(point.x, point.y);
        } else {
            return null;
        }
    }

    private static Point getBitmapSize(Photo largePhoto) {
        return PhotoManager.getPhotoSize(largePhoto);
    }

    private Matrix getScaleMatrix(float width, float height, int targetWidth, int targetHeight) {
        final Matrix matrix = new Matrix();
        // In both branches the matrix scales each axis on its own, so the result is exactly
        // targetWidth x targetHeight. Null is returned when both axes already have scale 1.
        if ((width / height) > ((float) targetWidth / (float) targetHeight)) {
            // Example: a 1000x800 crop for the 1804x1292 slot scales x by 1.804 and y by 1.615, so
            // the image is stretched unevenly rather than letterboxed.
            float scaleHeight = (float) targetHeight / height;
            float scaleWidth = (float) targetWidth / width;
            if (scaleHeight != 1 || scaleWidth != 1) {
                matrix.setScale(scaleWidth, scaleHeight);
                return matrix;
            }
        } else {
            float scaleHeight = (float) targetHeight / height;
            float scaleWidth = (float) targetWidth / width;
            if (scaleWidth != 1 || scaleHeight != 1) {
                matrix.setScale(scaleWidth, scaleHeight);
                return matrix;
            }
        }

        // A null matrix makes createBitmap in getTargetBitmap copy the crop without scaling.
        return null;
    }

    private Bitmap getTargetBitmap(Bitmap bitmap, int targetWidth, int targetHeight, float[] cropInfo) {
        timber.log.Timber.d("getTargetBitmap: is CropInfo null = " + (cropInfo == null));

        // cropInfo holds left, top, right and bottom as fractions of the bitmap's size and must be
        // non-null with four entries. For example, a 2000x1500 bitmap with {0.1, 0.2, 0.9, 0.8}
        // gives the rectangle from (200, 300) to (1800, 1200).
        int left = Math.round(bitmap.getWidth() * cropInfo[0]);
        int top = Math.round(bitmap.getHeight() * cropInfo[1]);
        int right = Math.round(bitmap.getWidth() * cropInfo[2]);
        int bottom = Math.round(bitmap.getHeight() * cropInfo[3]);

        // createBitmap throws IllegalArgumentException if the rectangle has zero size or falls
        // outside the bitmap, which sends the page into the error path.
        bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);

        // Scaling after the crop makes the result exactly targetWidth x targetHeight, matching the
        // offsets drawPhotoBitmap assumes.
        Matrix scaleMatrix = getScaleMatrix(bitmap.getWidth(), bitmap.getHeight(), targetWidth, targetHeight);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);

        return bitmap;
    }

    /**
     * Layouts 0 and 1 use the full content height of 1292 px. Layout 2 uses the half height of
     * round(1292 * 0.48) = 620 px for all three images, including the full-width top one. Unknown
     * layouts get 0.
     */
    private int getTargetHeight(int layoutId, int imageIndex) {
        switch (layoutId) {
            case 0:
                return Math.round(PAGE_CONTENT_HEIGHT_RATIO * GENERATED_PAGE_HEIGHT_IN_PIXEL);
            case 1:
                return Math.round(PAGE_CONTENT_HEIGHT_RATIO * GENERATED_PAGE_HEIGHT_IN_PIXEL);
            case 2:
                return Math.round(PAGE_CONTENT_HEIGHT_RATIO * GENERATED_PAGE_HEIGHT_IN_PIXEL * PAGE_CONTENT_HALF_HEIGHT_IMAGE_SIZE_RATIO);
            default:
                return 0;
        }
    }

    /**
     * Layout 0 uses the full content width of 1804 px, and layout 1 uses round(1804 * 0.485) = 875
     * px. In layout 2, image 0 uses 1804 and images 1 and 2 use 875. Other layout and index
     * combinations give 0.
     */
    private int getTargetWidth(int layoutId, int imageIndex) {
        switch (layoutId) {
            case 0:
                return Math.round(GENERATED_PAGE_WIDTH_IN_PIXEL * PAGE_CONTENT_WIDTH_RATIO);
            case 1:
                return Math.round(PAGE_CONTENT_WIDTH_RATIO * GENERATED_PAGE_WIDTH_IN_PIXEL * PAGE_CONTENT_HALF_WIDTH_IMAGE_SIZE_RATIO);
            case 2:
                if (imageIndex == 0) {
                    return Math.round(PAGE_CONTENT_WIDTH_RATIO * GENERATED_PAGE_WIDTH_IN_PIXEL);
                } else if ((imageIndex == 1) || (imageIndex == 2)) {
                    return Math.round(PAGE_CONTENT_WIDTH_RATIO * GENERATED_PAGE_WIDTH_IN_PIXEL * PAGE_CONTENT_HALF_WIDTH_IMAGE_SIZE_RATIO);
                }
        }

        return 0;
    }

    private void handlePageGeneration(int pageIndex) {
        timber.log.Timber.i("handlePageGeneration: STARTED");
        long startTime = System.currentTimeMillis();
        // Declared outside the try so the catch can release the pending Glide request.
        com.bumptech.glide.request.FutureTarget<Bitmap> imageFutureTarget = null;
        try {
            Bitmap pageBitmap;
            int layoutId = BookManager.getLayoutId(pageIndex);
            PageLayout pageLayout = PageLayout.getLayout(layoutId);
            int imagesCount = pageLayout.getImagesAvailableCount();
            String caption = BookManager.getCaption(pageIndex);
            // The map must hold an entry for every index below the layout's image count; a missing
            // key yields null and the first dereference throws.
            Map<Integer, BookImage> selectedBookImages = BookManager.getSelectedBookImages(pageIndex);

            // An ARGB_8888 page of 2200x1700 takes 2200 * 1700 * 4 = 14,960,000 bytes.
            pageBitmap = Bitmap.createBitmap(GENERATED_PAGE_WIDTH_IN_PIXEL, GENERATED_PAGE_HEIGHT_IN_PIXEL, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pageBitmap);
            // A new bitmap is transparent, so the page is filled white before photos are drawn on
            // it.
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();

            int targetWidth, targetHeight;
            for (int i = 0; i < imagesCount; i++) {
                BookImage bookImage = selectedBookImages.get(i);
                Photo photo = bookImage.getPhoto();
                float[] cropInfo = bookImage.getCropInfo();

                //load images
                imageFutureTarget = getBitmapFutureTarget(photo);
                long timing = System.currentTimeMillis();
                // Blocks this worker thread until Glide finishes decoding. The waits add up per
                // image, and each is timed in the following log line.
                Bitmap bitmap = imageFutureTarget.get();
                timber.log.Timber.i("handlePageGeneration: getBitmap " + i + "    loading time= " + (System.currentTimeMillis() - timing) + "ms");

                //compute target size
                targetWidth = getTargetWidth(layoutId, i);
                // The width and height are computed per image because in layout 2 the top image is
                // wider than the two below it.
                targetHeight = getTargetHeight(layoutId, i);
                timber.log.Timber.i("handlePageGeneration: targetWidth " + targetWidth + "   targetHeight " + targetHeight);

                //compute target bitmap
                timing = System.currentTimeMillis();
                bitmap = getTargetBitmap(bitmap, targetWidth, targetHeight, cropInfo);
                timber.log.Timber.i("handlePageGeneration: getTargetBitmap " + i + "    loading time= " + (System.currentTimeMillis() - timing) + "ms");

                //draw image
                drawPhotoBitmap(layoutId, targetWidth, targetHeight, canvas, i, bitmap, paint);
                timber.log.Timber.i("handlePageGeneration: drawPhotoBitmap " + i);

                // Each target is released right after its bitmap is drawn, so only one loaded
                // photo is held at a time.
                com.bumptech.glide.Glide.with(getBaseContext()).clear(imageFutureTarget);
            }

            //draw caption
            if (!caption.isEmpty()) {
                drawCaption(caption, canvas);
            }

            //creates page bitmaps and save it
            String pagePath = generatePageBitmap(pageBitmap, pageIndex);

            //add generated page as preview and photo
            addGeneratedPageToBook(pagePath, pageIndex);

            long endTime = System.currentTimeMillis();
            long time = (endTime - startTime);
            timber.log.Timber.i("handlePageGeneration: DONE in " + time + "ms");
            // The elapsed time is embedded in the status label, for example "done_850" for 850 ms.
            BookAnalytics.trackPageGenerationStatus("done_" + time);

        } catch (Exception e) {
            // A null photo records that this page has no generated image after the failure.
            BookManager.setGeneratedPagePhoto(pageIndex, null);
            BookAnalytics.trackPageGenerationStatus("error_");
            timber.log.Timber.e(e, "ERROR ");
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            if (imageFutureTarget != null) {
                com.bumptech.glide.Glide.with(getBaseContext()).clear(imageFutureTarget);
            }
        }
    }

    public static void startPageGeneration(Context context, int pageIndex) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
        // JobIntentService requires the same job id, here 4, for all work enqueued for this
        // service class.
        JobIntentService.enqueueWork(context, GeneratePageService.class, 4, intent);
        timber.log.Timber.i("startPageGeneration service started");
    }

    /**
     * Anti-aliased gray text in the bundled font, sized 1700 * 0.06 = 102 px.
     */
    public Paint getPaintCaption() {
        Paint paint = new Paint();

        paint.setAntiAlias(true);

        Typeface typeface = androidx.core.content.res.ResourcesCompat.getFont(getBaseContext(), R.font.lanenar);
        paint.setTypeface(typeface);
        paint.setColor(Color.parseColor(TEXT_PAINT_COLOR));
        paint.setTextSize(GENERATED_PAGE_HEIGHT_IN_PIXEL * TEXT_HEIGHT_RATIO);

        return paint;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        timber.log.Timber.i("onHandleIntent intent " + intent);
        // The paint is rebuilt for each work item, before any drawing needs it.
        mPaintCaption = getPaintCaption();
        BookAnalytics.trackPageGenerationStatus("started");
        int page_index = intent.getIntExtra(EXTRA_PAGE_INDEX, -1);

        // Index 0 is valid; the default of -1 from a missing extra, or any negative index, is
        // logged and reported as "error_" followed by the index.
        if (page_index > -1) {
            handlePageGeneration(page_index);
        } else {
            timber.log.Timber.e("onHandleIntent ERROR: PAGE INDEX = " + page_index);
            BookAnalytics.trackPageGenerationStatus("error_" + page_index);
        }
    }
}
