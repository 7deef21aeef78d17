/*
 * Loads BookImage photos into image views through a loader created once and kept in a static
 * field. Each bitmap is then placed with a matrix built from the image's normalized crop
 * rectangle. When an image has no crop yet, a centered crop matching the view's aspect is computed
 * and stored back on the BookImage. The public loadPagePhoto waits for layout if the view has no
 * width, then calls the sized overload, which also marks the PageImageView as filled. Nothing is
 * loaded when PhotoManager returns an empty URL.
 */
package com.quarera.android.creations.photobook;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.widgets.PageImageView;
import com.quarera.android.tools.imageloading.GlideImageLoader;
import com.quarera.android.tools.imageloading.ImageLoaderInterface;
import com.quarera.android.tools.imageloading.ImageTransformationManager;
import com.quarera.chroma.tools.PhotoManager;

public class ImageLoaderManager {

    /**
     * Created by createLoaderImpl on first use and reused by every later load.
     */
    private static ImageLoaderInterface mImageLoaderImpl;

    private static void createLoaderImpl() {
        if (mImageLoaderImpl == null) {
            mImageLoaderImpl = new GlideImageLoader();
        }
    }

    /**
     * Loads a dialog preview using gallery preview sizes into a plain ImageView, so there is no
     * empty flag to update.
     */
    public static void loadDialogPhoto(final ImageView imageView, final BookImage bookImage, final int width, final int height) {
        createLoaderImpl();
        String photoUrl = PhotoManager.getPhotoUrl(bookImage, width, height);
        if (!photoUrl.isEmpty()) {
            mImageLoaderImpl.loadGalleryPreviewSizesPhoto(
                    imageView,
                    photoUrl,
                    width,
                    height,
                    new com.quarera.android.tools.imageloading.ImageLoaderManager.ImageLoadedListener() {
                        @Override
                        public void onImageLoaded(final Bitmap bitmap) {

                            float[] cropInfos = bookImage.getCropInfo();
                            // The computed default is saved on the BookImage, so it is computed
                            // once per image and later loads reuse the stored crop.
                            if (cropInfos == null) {
                                cropInfos = getDefaultCropInfos((float) width, (float) height, bitmap.getWidth(), bitmap.getHeight());
                                bookImage.setCropInfo(cropInfos);
                            }
                            // The image matrix only takes effect with the MATRIX scale type, so
                            // the type is set before the matrix.
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            Matrix matrix = ImageTransformationManager.getCropInfoMatrix(bitmap.getWidth(), bitmap.getHeight(),
                                    width, height, cropInfos, null);
                            imageView.setImageMatrix(matrix);
                        }
                    });
        }
    }


    private static void loadPagePhoto(final PageImageView imageView, final BookImage bookImage, final int width, final int height) {
        createLoaderImpl();
        String photoUrl = PhotoManager.getPhotoUrl(bookImage, width, height);
        if (!photoUrl.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhotoCropped(
                    imageView,
                    photoUrl,
                    width,
                    height,
                    new com.quarera.android.tools.imageloading.ImageLoaderManager.ImageLoadedListener() {
                        @Override
                        public void onImageLoaded(final Bitmap bitmap) {

                            float[] cropInfos = bookImage.getCropInfo();
                            if (cropInfos == null) {
                                cropInfos = getDefaultCropInfos((float) width, (float) height, bitmap.getWidth(), bitmap.getHeight());
                                bookImage.setCropInfo(cropInfos);
                            }
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            Matrix matrix = ImageTransformationManager.getCropInfoMatrix(bitmap.getWidth(), bitmap.getHeight(),
                                    width, height, cropInfos, null);
                            imageView.setImageMatrix(matrix);
                            // The view is marked non-empty only after a bitmap arrives, so an
                            // empty URL leaves the flag unchanged.
                            imageView.setIsEmpty(false);
                        }
                    });
        }
    }


    public static void loadPagePhoto(final PageImageView imageView, final BookImage bookImage) {

        int imageViewWidth = imageView.getWidth();
        int imageViewHeight = imageView.getHeight();

        // A width of 0 means the view has not been laid out. The listener removes itself first so
        // it runs only once, and then reads the real size.
        if (imageViewWidth == 0) {
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    imageView.removeOnLayoutChangeListener(this);
                    int imageViewWidth = imageView.getWidth();
                    int imageViewHeight = imageView.getHeight();
                    loadPagePhoto(imageView, bookImage, imageViewWidth, imageViewHeight);
                }
            });
        } else {
            loadPagePhoto(imageView, bookImage, imageViewWidth, imageViewHeight);
        }
    }

    public interface ImageLoadedListener {
        void onImageLoaded(Bitmap bitmap);
    }


    /**
     * Finds the largest rectangle with the target's aspect that fits the source, centers it, and
     * returns it as fractions {x0, y0, x1, y1} of the source size. The width starts at the full
     * source width and shrinks by one pixel at a time until the scaled height fits. Example:
     * target 200x100 with source 300x400 gives 300x150 and the result {0, 0.3125, 1, 0.6875}.
     * Target 100x200 with source 400x300 loops down to 150x300 and gives {0.3125, 0, 0.6875, 1}.
     */
    private static float[] getDefaultCropInfos(float targetWidth, float targetHeight, int sourceWidth, int sourceHeight) {

        int newHeight = (int) ((targetHeight * sourceWidth) / targetWidth);
        int newWidth = sourceWidth;
        while (newHeight > sourceHeight) {
            newWidth--;
            newHeight = (int) ((targetHeight * newWidth) / targetWidth);
        }

        float marginLeft = (sourceWidth - newWidth) / 2.0f;
        float marginTop = (sourceHeight - newHeight) / 2.0f;

        float cropX0 = marginLeft / sourceWidth;
        float cropY0 = marginTop / sourceHeight;

        float cropX1 = (marginLeft + newWidth) / sourceWidth;
        float cropY1 = (marginTop + newHeight) / sourceHeight;

        return new float[] {cropX0, cropY0, cropX1, cropY1};
    }

}
