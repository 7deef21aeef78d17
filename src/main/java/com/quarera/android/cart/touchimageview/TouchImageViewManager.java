package com.quarera.android.cart.touchimageview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.quarera.android.creations.canvas.CanvasSizeManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.tools.imageloading.ImageTransformationManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;

/**
 * Static helpers shared by the touch image views: measuring, loading photos, mapping between
 * bitmap and view coordinates, and fitting the crop selection to a print ratio.
 */
public class TouchImageViewManager {

    static final float SUPER_MAX_MULTIPLIER = 1.25f;
    static final float SUPER_MIN_MULTIPLIER = 0.75f;

    // Minimum scale at which we can crop
    static final int MIN_SCALE_DOWN_VALUE = 1;

    // Maximum scale
    static final int MAX_SCALE_UP_VALUE = 3;

    // Number of iterations for the fade in/out animation
    static final int NB_ITER_MAX = 5;

    // Alpha value for the light highlight
    static final int defaultLightAlpha = 150;

    // Alpha value for the dark highlight
    static final int defaultDarkAlpha = 230;

    /**
     * Picks one dimension from a measure spec. For example, AT_MOST 500 with an 800 drawable gives
     * 500.
     */
    static int getViewSize(int mode, int size, int drawableSize) {
        int viewSize;
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                // Was measured with "wrap_content", take constraints into account
                viewSize = Math.min(drawableSize, size);
                break;
            case View.MeasureSpec.EXACTLY:
                // Was measured with either fixed lengths or "match_parent", only take constraints into account
                viewSize = size;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                // Was measured without "Mode" constraints, use the drawable size
                viewSize = drawableSize;
                break;
            // Any other mode is treated like EXACTLY.
            default:
                viewSize = size;
                break;
        }
        return viewSize;
    }

    // Test if the event is outside the selection
    public static boolean isOutsideSelection(MotionEvent event, Rect selection) {
        // The comparisons are strict, so a touch exactly on an edge counts as inside.
        boolean outsideX = (event.getX() < selection.left) || (event.getX() > selection.right);
        boolean outsideY = (event.getY() < selection.top) || (event.getY() > selection.bottom);
        return (outsideX) || (outsideY);
    }

    // Load a new photo
    public static void loadPhotoIntoTouchImageView(final AbstractTouchImageView touchImageView,
                                                   final Photo photo,
                                                   final float widthRatio,
                                                   final float heigthRatio,
                                                   final float[] cropInfos,
                                                   final int wantedWidth,
                                                   final int wantedHeight,
                                                   final TouchImageLoadedListener listener) {

        ImageLoaderManager.loadNewCartPhoto(touchImageView, photo, wantedWidth, wantedHeight, new ImageLoaderManager.ImageLoadedListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                PhotoVersion versionMax = photo.getVersionMax();

                // A version is recorded only when the bitmap is larger than the biggest known one,
                // so the largest version never shrinks.
                if (versionMax == null || versionMax.getWidth() == null || versionMax.getHeight() == null ||
                        versionMax.getWidth() < bitmap.getWidth() || versionMax.getHeight() < bitmap.getHeight()) {
                    photo.addVersion(bitmap.getWidth(), bitmap.getHeight(), PhotoManager.getPhotoUrl(photo, wantedWidth, wantedHeight));
                }

                // Set ratio of image view
                touchImageView.setRatio(widthRatio, heigthRatio, cropInfos);

                // Image is loaded
                if (listener != null) {
                    // The listener is optional and gets the loaded bitmap size, not the view size.
                    listener.onTouchImageLoaded(bitmap.getWidth(), bitmap.getHeight());
                }
            }
        });
    }

    // Load from print item
    public static void loadPrintItemIntoTouchImageView(final AbstractTouchImageView touchImageView,
                                                       final PrintItem printItem,
                                                       final int wantedWidth,
                                                       final int wantedHeight,
                                                       final TouchImageLoadedListener listener) {

        ImageLoaderManager.loadNewCartPhoto(touchImageView, printItem, wantedWidth, wantedHeight, new ImageLoaderManager.ImageLoadedListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                // Save original resolution?
                int originalWidth = printItem.getWidth();
                int originalHeigth = printItem.getHeight();

                // The stored size can only grow. It becomes at least the bitmap size and the
                // photo's known size. For example, stored 1000x800, bitmap 1200x900 and photo
                // 2000x1600 give 2000x1600.
                if (originalWidth < bitmap.getWidth() || originalHeigth < bitmap.getHeight()) {
                    // Save new resolution
                    Point originalSize = PhotoManager.getPhotoSize(printItem.getPhoto());
                    originalWidth = Math.max(originalSize.x, bitmap.getWidth());
                    originalHeigth = Math.max(originalSize.y, bitmap.getHeight());
                    printItem.setWidth(originalWidth);
                    printItem.setHeight(originalHeigth);
                }

                // Save higher version
                PhotoVersion versionMax = printItem.getPhoto().getVersionMax();

                // A missing version or missing dimensions also cause the loaded bitmap to be
                // recorded as a version.
                if (versionMax == null || versionMax.getWidth() == null || versionMax.getHeight() == null ||
                        versionMax.getWidth() < bitmap.getWidth() || versionMax.getHeight() < bitmap.getHeight()) {

                    printItem.getPhoto().addVersion(bitmap.getWidth(), bitmap.getHeight(), PhotoManager.getPhotoUrl(printItem.getPhoto(), wantedWidth, wantedHeight));
                }

                // Set initial crop info
                if (printItem.getCropInfo() == null) {
                    // A default crop is computed from the bitmap size only when none is stored, so
                    // an existing crop is kept.
                    printItem.setCropInfo(ImageTransformationManager.getDefaultCropInfos(printItem.getPrintProduct(), bitmap.getWidth(), bitmap.getHeight()));
                }

                // This must come after the crop info is set, because it reads the crop to pick the
                // orientation.
                touchImageView.setPrintItem(printItem);

                // Image is loaded
                if (listener != null) {
                    listener.onTouchImageLoaded(bitmap.getWidth(), bitmap.getHeight());
                }

            }
        });
    }

    /**
     * STATIC LISTENER : Simple listener we can do static
     */
    public interface TouchImageLoadedListener {
        void onTouchImageLoaded(int width, int height);
    }

    /**
     * One level over setRatio
     */
    static void setPrintItem(AbstractTouchImageView touchImageView, PrintItem printItem) {
        // Orients the product ratio so that its longer side follows the longer side of the cropped
        // image.
        PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());
        int width = printItem.getWidth();
        int height = printItem.getHeight();

        // Get ratios
        float[] cropInfos = printItem.getCropInfo();
        if (cropInfos != null) {
            // The crop spans scale the size, and the compound assignment truncates to int. For
            // example, a width of 4000 with a span of 0.1 to 0.6 gives 2000.
            width *= cropInfos[2] - cropInfos[0];
            height *= cropInfos[3] - cropInfos[1];
        }

        // For canvas products the real canvas size is used as the min/max pair instead of the
        // product values.
        float min = printItem.isCanvas() ? CanvasSizeManager.getRealCanvasSize(printItem.getProductId()).x : printProduct.getMin();
        float max = printItem.isCanvas() ? CanvasSizeManager.getRealCanvasSize(printItem.getProductId()).y : printProduct.getMax();

        // Orientation landscape ?
        final float widthRatio = (width > height) ? max : min;
        final float heigthRatio = (width > height) ? min : max;

        setRatio(touchImageView, widthRatio, heigthRatio, cropInfos);
    }

    /**
     * Sets the crop rectangle to the given ratio, adjusting it as appropriate for what is currently being cropped.
     *
     * @param widthRatio  Aspect ratio width part
     * @param heigthRatio Aspect ratio height part
     * @param cropInfos   The current crop boundaries to preserve
     */
    static void setRatio(final AbstractTouchImageView touchImageView, final float widthRatio, final float heigthRatio, final float[] cropInfos) {

        // Get size of parent
        int newWidth = ((View) touchImageView.getParent()).getWidth();
        int newHeight = ((View) touchImageView.getParent()).getHeight();

        // Before layout the parent reports a size of zero, so the selection cannot be fitted yet
        // and the work waits for the first layout.
        if (newWidth > 0 && newHeight > 0) {
            touchImageView.setCropInfos(cropInfos);
            touchImageView.setCropRatio(widthRatio, heigthRatio);

            // Update selection
            updateSelection(touchImageView, newWidth, newHeight, widthRatio, heigthRatio);

            // Set ratio. We call it again as the selection size has changed (so we need to recompute the maxscales)
            touchImageView.setCropRatio(widthRatio, heigthRatio);

        } else {
            // Memorize ratio for later
            touchImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // The listener removes itself, so it runs only once. It measures the view itself
                // rather than its parent.
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Remove listener
                    touchImageView.removeOnLayoutChangeListener(this);

                    // Set ratio
                    touchImageView.setCropInfos(cropInfos);
                    touchImageView.setCropRatio(widthRatio, heigthRatio);

                    // Get sizes
                    int newWidth = touchImageView.getWidth();
                    int newHeight = touchImageView.getHeight();

                    // Update selection
                    updateSelection(touchImageView, newWidth, newHeight, widthRatio, heigthRatio);

                    // Set ratio. We call it again as the selection size has changed (so we need to recompute the maxscales)
                    touchImageView.setCropRatio(widthRatio, heigthRatio);

                }
            });
        }
    }


    /**********************************/
    /********* UTILITY METHODS ********/
    /**********************************/

    /**
     * This is not exactly matrix multiplication because we need to preserve the original Drawable's scale,
     * otherwise it can bug when talking from bitmap coord to image coord.
     *
     * @param x              Base x
     * @param y              Base y
     * @param touchImageView Image Instance
     * @return result of transformation to view coordinates
     */
    static PointF transformCoordBitmapToTouch(float x, float y, BaseTouchImageView touchImageView) {
        // Maps a bitmap point to view coordinates: scale by displayed size over intrinsic size,
        // then add the translation. For example, a 1000 px bitmap shown 500 px wide with a
        // translation of 20 maps x = 400 to 20 + 500 * 0.4 = 220.
        float[] matrixX = new float[9];
        touchImageView.matrix.getValues(matrixX);
        float bitmapWidth = touchImageView.getDrawable().getIntrinsicWidth();
        float bitmapHeight = touchImageView.getDrawable().getIntrinsicHeight();
        float transX = matrixX[Matrix.MTRANS_X];
        float transY = matrixX[Matrix.MTRANS_Y];
        float finalX = transX + touchImageView.getImageWidth() * (x / bitmapWidth);
        float finalY = transY + touchImageView.getImageHeight() * (y / bitmapHeight);
        return new PointF(finalX, finalY);
    }

    /**
     * Converts a point in view (touch) coordinates to bitmap coordinates.
     * This is not an exact inversion of transformCoordBitmapToTouch because we need to preserve the original Drawable's
     * scale, otherwise it can bug when talking from bitmap coord to image coord.
     */
    static PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap, BaseTouchImageView touchImageView) {
        float[] inverted = new float[9];
        touchImageView.matrix.getValues(inverted);

        float bitmapWidth = touchImageView.getDrawable().getIntrinsicWidth();
        float bitmapHeight = touchImageView.getDrawable().getIntrinsicHeight();
        float transX = inverted[Matrix.MTRANS_X];
        float transY = inverted[Matrix.MTRANS_Y];

        float origW = bitmapWidth;
        float origH = bitmapHeight;

        // This reverses the mapping above: (220 - 20) * 1000 / 500 = 400.
        float finalX = ((x - transX) * origW) / touchImageView.getImageWidth();
        float finalY = ((y - transY) * origH) / touchImageView.getImageHeight();

        // Clipping keeps the result within 0 to the intrinsic bitmap size.
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), bitmapWidth);
            finalY = Math.min(Math.max(finalY, 0), bitmapHeight);
        }

        return new PointF(finalX, finalY);
    }

    /**********************************/
    /********* TOUCH MANAGEMENT *******/
    /**********************************/

    /**
     * Computes the translation on one axis after the view or image size has changed
     *
     * @param axis          Index of the translation in the matrix values
     * @param translate     Current translation
     * @param prevImageSize Previous image size
     * @param imageSize     Current image size
     * @param prevViewSize  Previous view size
     * @param viewSize      Current view size
     * @param drawableSize  Drawable size
     * @param matrixValues  Matrix values to update
     */
    static void translateMatrixAfterRotate(int axis, float translate, float prevImageSize,
                                           float imageSize, int prevViewSize, int viewSize,
                                           int drawableSize, float[] matrixValues) {
        // In the last case the point at the view's centre keeps the same relative position in the
        // image. For example, a translation of -100 with a previous view of 400 and a previous
        // image of 1000 puts the centre at 0.3. With a new image of 2000 and a new view of 600,
        // the translation becomes -(600 - 300) = -300.
        if (imageSize < viewSize) {
            // The image fits entirely in the view, so center it
            matrixValues[axis] = (viewSize - (drawableSize * matrixValues[Matrix.MSCALE_X])) * 0.5f;

        } else if (translate > 0) {
            // The image edge has moved inside the view, so center the image
            matrixValues[axis] = -((imageSize - viewSize) * 0.5f);

        } else {
            // Keep the same relative center point as before
            matrixValues[axis] = -((((Math.abs(translate) + (prevViewSize * 0.5f)) / prevImageSize) * imageSize) - (viewSize * 0.5f));
        }
    }

    /***********************************/
    /*********** UPDATE UI *************/
    /***********************************/

    /**
     * Compute selection rect. This is for setting ratio
     */
    private static void updateSelection(AbstractTouchImageView touchImageView, int newWidth, int newHeight, float widthRatio, float heightRatio) {

        // Calculate the padding that the ratio requires
        float widthPadding = 2 * touchImageView.getWidthPadding();
        // Padding is doubled to cover both sides.
        float heightPadding = 2 * touchImageView.getHeightPadding();

        // Doubled because it is halved when the top is computed, so the selection is shifted down
        // by exactly the Y offset.
        float heightShift = 2 * touchImageView.getYOffset();

        float sizeX = -1;
        float sizeY = -1;

        // A square ratio takes the smaller available side.
        if (widthRatio == heightRatio) {
            // Try making the crop full height
            sizeX = Math.min(newWidth - widthPadding, newHeight - heightPadding);
            sizeY = sizeX;
        }

        // -1 marks that no size has been chosen yet. A square fit that comes out negative also
        // falls through to this branch.
        if (sizeX < 0) {
            // Try making the crop full width
            sizeX = newWidth - widthPadding;
            // In a 1000x800 view with no padding, a 6:4 ratio gives 1000x666.7, which fits. A 4:6
            // ratio gives a height of 1500, which is too tall, so it becomes 533.3x800.
            sizeY = sizeX * heightRatio / widthRatio;
            if (sizeY > (newHeight - heightPadding)) {
                // Too tall. So make the crop full height
                sizeY = newHeight - heightPadding;
                sizeX = sizeY * widthRatio / heightRatio;
            }
        }

        Rect selection = new Rect();

        // Set selection rectangle
        selection.left = Math.round(((newWidth - sizeX) / 2));
        selection.top = Math.round(((newHeight - sizeY + heightShift) / 2));
        // left is rounded but right truncates left + sizeX, so the width can be one pixel less
        // than sizeX.
        selection.right = (int) (selection.left + sizeX);
        selection.bottom = (int) (selection.top + sizeY);

        // Update selection
        touchImageView.setSelection(selection);
    }

}
