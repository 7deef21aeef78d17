/*
 * Declares the image loading operations, each drawing into an ImageView or handing a Bitmap to an
 * ImageLoaderManager.ImageLoadedListener. In the Glide implementation several methods share a
 * per-URL record of requested sizes, so the order in which they are called changes what is shown
 * first.
 */
package com.quarera.android.tools.imageloading;

import android.content.Context;
import android.widget.ImageView;

/**
 * Provides image loading interfaces.
 */
public interface ImageLoaderInterface {

    void loadUrlImageRound(ImageView imageView, String URL);

    void loadUrlImage(ImageView imageView, String URL);

    void loadResourceImage(ImageView imageView, int resId);

    /**
     * lowResImageRatio is the fraction of reqWidth x reqHeight used for the preview image when no
     * earlier size is known for the URL.
     */
    void loadNewCartPhoto(ImageView imageView, String imageUrl, int reqWidth, int reqHeight,
                          float lowResImageRatio, ImageLoaderManager.ImageLoadedListener imageLoadedListener);

    void loadGalleryPhotoCropped(ImageView imageView, String imageUrl, int reqWidth, int reqHeight,
                                 ImageLoaderManager.ImageLoadedListener imageLoadedListener);

    /**
     * isFullSize chooses between a plain full load and a cropped grid load whose size is
     * remembered for later calls.
     */
    void loadGalleryPhoto(ImageView imageView, String imageUrl, int reqWidth, int reqHeight,
                          boolean isFullSize);

    void loadGalleryPreviewSizesPhoto(ImageView imageView, String previewImageURL,
                                      int reqWidth, int reqHeight,
                                      ImageLoaderManager.ImageLoadedListener imageLoadedListener);

    void loadStickersPhoto(ImageView imageView, String previewImageURL, int reqWidth, int reqHeight,
                           ImageLoaderManager.ImageLoadedListener imageLoadedListener);

    /**
     * Shows the size recorded by an earlier grid load first, when there is one.
     */
    void loadCropScreenPhoto(ImageView imageView, String imageUrl, int reqWidth, int reqHeight);

    void loadCreativeImage(ImageView imageView, String imageUrl, int defaultImageResource);

    void loadCollageBitmap(final Context context, final String imageUrl, int reqWidth,
                           int reqHeight, ImageLoaderManager.ImageLoadedListener listener);

    /**
     * lowResImageUrl may be null, in which case only imageUrl is loaded.
     */
    void loadChatbotUserPhotoImage(ImageView imageView, String imageUrl, String lowResImageUrl);

    /**
     * Both loadBitmap overloads block the caller until the decode finishes and call the listener
     * only on success.
     */
    void loadBitmap(final Context context, final String imageUrl, final ImageLoaderManager.ImageLoadedListener listener);

    void loadBitmap(final Context context, final String imageUrl, final int reqWidth, final int reqHeight,
                    final ImageLoaderManager.ImageLoadedListener listener);

}
