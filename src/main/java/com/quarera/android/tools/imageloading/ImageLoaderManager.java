/*
 * Static facade that turns app photo models into sized image URLs, hands the loading to one shared
 * loader and, for print previews, frames the loaded bitmap with a crop matrix. Every public method
 * first calls createLoaderImpl, which creates a GlideImageLoader in a static field on first use
 * and reuses it afterwards. Most methods ask PhotoManager for a URL at the requested pixel size
 * and skip loading when that URL is empty. The print preview methods pass an ImageLoadedListener
 * whose callback casts the Thumbable to PrintItem, reads its crop fractions, sizes the view and
 * applies a matrix from ImageTransformationManager so only the cropped region shows.
 */
package com.quarera.android.tools.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.creations.canvas.CanvasSizeManager;
import com.quarera.android.creations.collagio.ui.CollageImage;
import com.quarera.android.googlephotos.GAlbumModel;
import com.quarera.android.googlephotos.GSuggestionModel;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.tools.ScreenSizeManager;

import timber.log.Timber;

public class ImageLoaderManager {

    private static ImageLoaderInterface mImageLoaderImpl;

    // Connect to right impl
    private static void createLoaderImpl() {

        if (null == mImageLoaderImpl) {

            mImageLoaderImpl = new GlideImageLoader();
        }
    }

    public static void loadChatbotUserPhotoImage(ImageView imageView, String photo, String name) {
        createLoaderImpl();

        mImageLoaderImpl.loadChatbotUserPhotoImage(imageView, photo, name);
    }

    /**
     * Requests a bitmap whose shorter side equals baseSize, which is half of the screen width
     * minus a scaled 64 margin, and whose longer side keeps the photo's aspect ratio. The result
     * arrives through imageLoadedListener, and nothing is loaded for an empty URL.
     */
    public static void loadCollageBitmap(Context context, CollageImage image, ImageLoadedListener imageLoadedListener) {
        createLoaderImpl();

        String url = PhotoManager.getPhotoUrl(image);

        Point size = PhotoManager.getPhotoSize(image.getPhoto());

        int baseSize = (ScreenSizeManager.getScreenSize().x - ScreenSizeManager.getScaledSize(64)) / 2;
        int width = baseSize;
        int height = baseSize;
        int originalWidth = size.x;
        int originalHeight = size.y;
        Timber.d("loadCollageBitmap: original w=" + originalWidth + " h="
                             + originalHeight);
        // Example: with baseSize 450 and a 3000x4000 portrait photo, width stays 450 and height
        // becomes round(450 * 4000 / 3000) = 600; a square photo matches neither branch and stays
        // 450x450.
        if (originalWidth < originalHeight) {
            width = baseSize;
            height = Math.round(baseSize * ((float) originalHeight / (float) originalWidth));
        } else if (originalHeight < originalWidth) {
            width = Math.round(baseSize * ((float) originalWidth / (float) originalHeight));
            height = baseSize;
        }

        Timber.d("loadCollageBitmap: scaled w=" + width + " h="
                             + height);

        if (!url.isEmpty()) {
            mImageLoaderImpl.loadCollageBitmap(context, url, width, height, imageLoadedListener);
        }
    }

    public static void loadCreativeImage(ImageView imageView, String url, int placeholderId) {
        createLoaderImpl();
        mImageLoaderImpl.loadCreativeImage(imageView, url, placeholderId);

    }

    public static void loadCropScreenPhoto(ImageView imageView, Thumbable thumbable, int width, int height) {
        createLoaderImpl();

        String url = PhotoManager.getPhotoUrl(thumbable, width, height);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadCropScreenPhoto(imageView, url, width, height);
        }
    }

    public static void loadHistoryPhoto(ImageView imageView, Thumbable thumbable, int width, int height) {
        createLoaderImpl();
        String url = PhotoManager.getPhotoUrl(thumbable, width, height);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhoto(imageView, url, width, height, true);
        }
    }

    /**
     * Loads a square thumbnail at scaled size 120 and, once the bitmap arrives, shows only the
     * item's saved crop; thumbable must be a PrintItem or the cast in the callback fails.
     */
    public static void loadMagnetSuggestions(final ImageView imageView, final Thumbable thumbable) {
        createLoaderImpl();

        int size = ScreenSizeManager.getScaledSize(120);
        String url = PhotoManager.getPhotoUrl(thumbable, size, size);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhotoCropped(imageView, url, size, size, new ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    float[] cropInfo = ((PrintItem) thumbable).getCropInfo();
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    // The matrix targets the view's layout params width and height, so those must
                    // already hold pixel sizes for this view.
                    Matrix matrix = ImageTransformationManager.getCropInfoMatrix(bitmap.getWidth(), bitmap.getHeight(), imageView.getLayoutParams().width,
                            imageView.getLayoutParams().height, cropInfo, null);
                    imageView.setImageMatrix(matrix);

                }
            });
        }
    }

    /**
     * max and min serve as the URL's width and height and are passed on to the loader together
     * with the fixed 0.1F value.
     */
    public static void loadNewCartPhoto(ImageView imageView, Thumbable thumbable, int max, int min,
                                        ImageLoadedListener imageLoadedListener) {
        createLoaderImpl();
        String url = PhotoManager.getPhotoUrl(thumbable, max, min);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadNewCartPhoto(imageView, url, max, min, 0.1F, imageLoadedListener);
        }
    }

    /**
     * Frames a print item preview after loading: it picks the orientation, swaps in canvas crop
     * fractions for canvas products, resizes the view's layout params to the product ratio within
     * imageViewSize, then posts the layout and matrix update and notifies listener.
     */
    public static void loadNewOrderPreviewPhoto(final ImageView imageView, final Thumbable thumbable, final Point imageViewSize,
                                                final ImageLoadedListener listener) {
        createLoaderImpl();

        // The cast and the product lookup run before loading, so thumbable must be a PrintItem
        // even when the URL turns out empty.
        final PrintItem printItem = (PrintItem) thumbable;
        final PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());

        String url = PhotoManager.getPhotoUrl(thumbable, imageViewSize.x, imageViewSize.y);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhotoCropped(imageView, url, imageViewSize.x, imageViewSize.y, new ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    float[] originalBounds = printItem.getCropInfo();
                    boolean isBitmapPortrait = bitmap.getHeight() > bitmap.getWidth();
                    // With crop fractions, orientation follows the cropped region rather than the
                    // raw bitmap: a 4000x3000 bitmap cropped to [0.25, 0, 0.75, 1] compares 3000 *
                    // 1 with 4000 * 0.5 and counts as portrait.
                    if (originalBounds != null) {
                        isBitmapPortrait = bitmap.getHeight() * (originalBounds[3] - originalBounds[1]) >
                                bitmap.getWidth() * (originalBounds[2] - originalBounds[0]);
                    }
                    float[] cropInfo;
                    if (printItem.isCanvas()) {
                        cropInfo = CanvasSizeManager.getCanvasZensaTixInfo(originalBounds, printItem.getProductId(), isBitmapPortrait);
                    } else {
                        cropInfo = originalBounds;
                    }

                    // getCroppedLayoutParams edits and returns the view's own LayoutParams object,
                    // so currentLayoutParams below is that same object and already carries the new
                    // size.
                    ViewGroup.LayoutParams layoutParams = ImageTransformationManager.getCroppedLayoutParams(isBitmapPortrait, imageViewSize.x, imageViewSize.y, imageView, printProduct);

                    final ViewGroup.LayoutParams currentLayoutParams = imageView.getLayoutParams();
                    currentLayoutParams.height = layoutParams.height;
                    currentLayoutParams.width = layoutParams.width;
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    // The matrix is built against the new width and height, so it has to come
                    // after the layout params are updated.
                    final Matrix matrix = ImageTransformationManager.getCropInfoMatrix(bitmap.getWidth(), bitmap.getHeight(),
                            currentLayoutParams.width, currentLayoutParams.height, cropInfo, null);
                    // Layout change, matrix and listener run together in one posted Runnable, so
                    // the listener sees the view already resized and framed; listener must not be
                    // null.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setLayoutParams(currentLayoutParams);
                            imageView.setImageMatrix(matrix);

                            listener.onImageLoaded(bitmap);
                        }
                    });

                }
            });

        }
    }

    /**
     * Shows the bitmap in a view of the given size, framed by the item's saved crop or, for cards
     * and for items without a crop, by a centered default crop at the product's ratio.
     */
    public static void loadOrderConfirmPhoto(final ImageView imageView, final int imageViewWidth, final int imageViewHeight, final Thumbable thumbable) {
        createLoaderImpl();

        String url = PhotoManager.getPhotoUrl(thumbable, imageViewWidth, imageViewHeight);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhotoCropped(imageView, url, imageViewWidth, imageViewHeight, new ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {

                    final PrintItem printItem = (PrintItem) thumbable;
                    PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());

                    float[] cropInfos = printItem.getCropInfo();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    // Cards always use the default crop, even when saved crop fractions exist.
                    if (cropInfos == null || printProduct.getType().equals(PrintProduct.TYPE.card)) {
                        cropInfos = ImageTransformationManager.getDefaultCropInfos(printProduct, width, height);
                    }

                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    // Unlike the other callbacks, this matrix targets the passed imageViewWidth
                    // and imageViewHeight, not the view's layout params.
                    Matrix m = ImageTransformationManager.getCropInfoMatrix(width, height, imageViewWidth, imageViewHeight, cropInfos, null);

                    imageView.setImageMatrix(m);
                }
            });
        }
    }

    /**
     * Card preview that ignores any saved crop: it always uses the centered default crop and sizes
     * the view as landscape within the order detail bounds.
     */
    public static void loadOrderDetailCard(ImageView imageView, Thumbable thumbable) {
        createLoaderImpl();

        final ImageView cardImageView = imageView;
        final Point imageViewSize = ScreenSizeManager.getOrderDetailImageViewSize(imageView);

        String url = PhotoManager.getPhotoUrl(thumbable, imageViewSize.x, imageViewSize.y);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhotoCropped(cardImageView, url, imageViewSize.x, imageViewSize.y, new ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    PrintProduct printProduct = PrintProductManager.get(((PrintItem) thumbable).getProductId());
                    float[] cropInfo = ImageTransformationManager.getDefaultCropInfos(printProduct, bitmap.getWidth(), bitmap.getHeight());
                    ViewGroup.LayoutParams layoutParams = ImageTransformationManager.getCroppedLayoutParams(false, imageViewSize.x, imageViewSize.y, cardImageView, printProduct);
                    cardImageView.setLayoutParams(layoutParams);
                    // The bitmap is set only after the layout params are sized, and before the
                    // matrix is applied.
                    cardImageView.setImageBitmap(bitmap);

                    cardImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix m = ImageTransformationManager.getCropInfoMatrix(bitmap.getWidth(), bitmap.getHeight(),
                            cardImageView.getLayoutParams().width, cardImageView.getLayoutParams().height, cropInfo, null);
                    cardImageView.setImageMatrix(m);

                }
            });
        }
    }

    /**
     * Same flow as loadOrderDetailPhoto, except that the view is sized with
     * getCroppedLayoutParamsSameHeight, which keeps the full bound height and may widen the view
     * past the width bound in landscape.
     */
    public static void loadOrderDetailMissingPrint(final ImageView imageView, Thumbable thumbable) {
        createLoaderImpl();

        final Point imageViewSize = ScreenSizeManager.getOrderDetailImageViewSize(imageView);

        String url = PhotoManager.getPhotoUrl(thumbable, imageViewSize.x, imageViewSize.y);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhotoCropped(imageView, url, imageViewSize.x, imageViewSize.y, new ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    final PrintItem printItem = (PrintItem) thumbable;
                    PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());
                    float[] cropInfo = printItem.getCropInfo();
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // w and h become the pixel size of the cropped region, so orientation follows
                    // the crop: a 4000x3000 bitmap with crop [0.25, 0, 0.75, 1] gives 2000x3000
                    // and counts as portrait.
                    if (cropInfo != null) {
                        w = (int) (w * (cropInfo[2] - cropInfo[0]));
                        h = (int) (h * (cropInfo[3] - cropInfo[1]));
                    }
                    // Without crop fractions, w and h are still the full bitmap size, and the
                    // default crop is centered at the product ratio.
                    if (cropInfo == null)
                        cropInfo = ImageTransformationManager.getDefaultCropInfos(printProduct, w, h);

                    boolean isPortrait = h > w;
                    ViewGroup.LayoutParams layoutParams = ImageTransformationManager.getCroppedLayoutParamsSameHeight(isPortrait, imageViewSize.x, imageViewSize.y, imageView, printProduct);
                    imageView.setLayoutParams(layoutParams);

                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix m = ImageTransformationManager.getCropInfoMatrix(bitmap.getWidth(), bitmap.getHeight(), imageView.getLayoutParams().width,
                            imageView.getLayoutParams().height, cropInfo, null);
                    imageView.setImageMatrix(m);
                }
            });
        }
    }

    /**
     * Order detail preview: sizes the view to the product ratio within the order detail bounds,
     * oriented like the cropped region, and frames the bitmap with the saved or default crop.
     */
    public static void loadOrderDetailPhoto(final ImageView imageView, final Thumbable thumbable) {
        createLoaderImpl();

        final Point imageViewSize = ScreenSizeManager.getOrderDetailImageViewSize(imageView);

        String url = PhotoManager.getPhotoUrl(thumbable, imageViewSize.x, imageViewSize.y);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhotoCropped(imageView, url, imageViewSize.x, imageViewSize.y, new ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    PrintItem printItem = (PrintItem) thumbable;
                    PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());

                    float[] cropInfo = printItem.getCropInfo();
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    if (cropInfo != null) {
                        w = (int) (w * (cropInfo[2] - cropInfo[0]));
                        h = (int) (h * (cropInfo[3] - cropInfo[1]));
                    }
                    if (cropInfo == null)
                        cropInfo = ImageTransformationManager.getDefaultCropInfos(printProduct, w, h);

                    boolean isPortrait = h > w;
                    ViewGroup.LayoutParams layoutParams = ImageTransformationManager.getCroppedLayoutParams(isPortrait, imageViewSize.x, imageViewSize.y, imageView, printProduct);
                    imageView.setLayoutParams(layoutParams);

                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    // The matrix reads the view's layout params after setLayoutParams, so it maps
                    // the crop onto the new size.
                    Matrix m = ImageTransformationManager.getCropInfoMatrix(bitmap.getWidth(), bitmap.getHeight(), imageView.getLayoutParams().width,
                            imageView.getLayoutParams().height, cropInfo, null);
                    imageView.setImageMatrix(m);
                }
            });
        }
    }

    /**
     * Rating dialog, history and splash album loads make the same call: the gallery loader at the
     * requested size with the last flag set to true.
     */
    public static void loadRatingDialogPhoto(ImageView imageView, Thumbable thumbable, int width, int height) {
        createLoaderImpl();

        String url = PhotoManager.getPhotoUrl(thumbable, width, height);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhoto(imageView, url, width, height, true);
        }
    }

    public static void loadResourceImage(ImageView imageView, int resourceId) {
        createLoaderImpl();
        mImageLoaderImpl.loadResourceImage(imageView, resourceId);

    }

    public static void loadSplashAlbumPhoto(ImageView imageView, Thumbable thumbable, int width, int height) {
        createLoaderImpl();

        String url = PhotoManager.getPhotoUrl(thumbable, width, height);
        if (!url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhoto(imageView, url, width, height, true);
        }
    }

    /**
     * A zero width or height is reported to analytics, with the photo cast from thumbable, but
     * loading still goes ahead; this branch requires thumbable to be a Photo.
     */
    public static void loadSplashGalleryPhoto(ImageView imageView, Thumbable thumbable, int width, int height) {
        createLoaderImpl();

        String url = PhotoManager.getPhotoUrl(thumbable, width, height);

        if (width == 0 || height == 0) {
            Photo photo = (Photo) thumbable;
            AppAnalytics.trackPhotoWithZeroSize(photo, width, height);
        }

        if (!url.isEmpty()) {
            // Of the gallery loads in this class, only this one passes false as the last flag.
            mImageLoaderImpl.loadGalleryPhoto(imageView, url, width, height, false);
        }
    }

    /**
     * Prefers the model's cover base URL with a size suffix, so width 300 and height 200 append
     * "=w300-h200"; without a cover it falls back to the first photo's URL, and with neither
     * nothing is loaded.
     */
    public static void loadSplashSuggestionPhoto(ImageView imageView, GSuggestionModel model, int width, int height) {
        createLoaderImpl();

        String url = model.getCoverPhotoBaseUrl();
        if (url != null) {
            url += "=w" + width + "-h" + height;
        } else if (!model.getPhotos().isEmpty()) {
            url = PhotoManager.getPhotoUrl((Thumbable) model.getPhotos().get(0), width, height);
        }
        // The null check covers the case where there is no cover URL and the photo list is empty.
        if (url != null && !url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhoto(imageView, url, width, height, true);
        }
    }

    public static void loadStickersPhoto(ImageView imageView, Thumbable thumbable, int width, int height,
                                         ImageLoadedListener imageLoadedListener) {
        createLoaderImpl();

        String url = PhotoManager.getPhotoUrl(thumbable, width, height);

        // Same zero size reporting as in loadSplashGalleryPhoto, so thumbable must be a Photo when
        // either size is zero.
        if (width == 0 || height == 0) {
            Photo photo = (Photo) thumbable;
            AppAnalytics.trackPhotoWithZeroSize(photo, width, height);
        }

        if (!url.isEmpty()) {
            mImageLoaderImpl.loadStickersPhoto(imageView, url, width, height, imageLoadedListener);

        }
    }

    public static void loadUrlImage(ImageView imageView, String path) {
        createLoaderImpl();
        mImageLoaderImpl.loadUrlImage(imageView, path);
    }

    // Observers
    public interface ImageLoadedListener {
        /**
         * Receives the loaded bitmap; the callbacks in this class use it to size the view and
         * build its crop matrix.
         */
        void onImageLoaded(Bitmap bitmap);
    }

    /**
     * Delivers the bitmap for url to listener without touching any view and without passing a
     * size.
     */
    public static void loadUrlImageBitmap(Context context, String url, ImageLoadedListener listener) {
        createLoaderImpl();
        mImageLoaderImpl.loadBitmap(context, url, listener);
    }

    public static void loadUrlImageRound(ImageView imageView, String url) {
        createLoaderImpl();
        mImageLoaderImpl.loadUrlImageRound(imageView, url);
    }

    /**
     * Same as the overload above, but passes width and height on to the loader.
     */
    public static void loadUrlImageBitmap(Context context, String url, int width, int height, ImageLoadedListener listener) {
        createLoaderImpl();
        mImageLoaderImpl.loadBitmap(context, url, width, height, listener);

    }

    /**
     * Album counterpart of loadSplashSuggestionPhoto, with the same URL rules: the sized cover URL
     * first, then the first photo, else nothing.
     */
    public static void loadSplashAlbumPhoto(ImageView imageView, GAlbumModel model, int width, int height) {
        createLoaderImpl();

        String url = model.getCoverPhotoBaseUrl();
        if (url != null) {
            url += "=w" + width + "-h" + height;
        } else if (!model.getPhotos().isEmpty()) {
            url = PhotoManager.getPhotoUrl((Thumbable) model.getPhotos().get(0), width, height);
        }
        if (url != null && !url.isEmpty()) {
            mImageLoaderImpl.loadGalleryPhoto(imageView, url, width, height, true);
        }
    }
}
