/*
 * Implements the image loading operations with Glide, each method building a request that ends in
 * an ImageView, a view-less target or a blocking future. A static map from URL to the last size
 * requested links the methods: loadGalleryPhotoCropped, the grid branch of loadGalleryPhoto and
 * loadStickersPhoto record sizes, and loadNewCartPhoto, loadGalleryPreviewSizesPhoto and
 * loadCropScreenPhoto read them to load the earlier size first. The recording call for a URL must
 * therefore run before a reading call for the reuse to happen; otherwise the readers fall back to
 * the requested size or a fractional thumbnail. Several methods pass the decoded bitmap to an
 * optional listener after the view has been given it.
 */
package com.quarera.android.tools.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quarera.pelredor.R;

import timber.log.Timber;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements ImageLoaderInterface {

    /**
     * Shared by every instance and never cleared; keys are exact URL strings, and a later put for
     * the same URL replaces the earlier size.
     */
    private static HashMap<String, Point> mCachedPhotosSize = new HashMap<>();

    public GlideImageLoader() {
    }

    @Override
    public void loadUrlImageRound(final ImageView imageView, final String url) {
        // circleCrop crops the decoded bitmap to a circle; the target below additionally wraps it
        // in a circular drawable.
        RequestOptions requestOptions = new RequestOptions().circleCrop();
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(imageView) {
                    // Overriding setResource replaces the default of setting the bitmap directly,
                    // so the view receives a RoundedBitmapDrawable built with the view's
                    // resources.
                    @Override
                    protected void setResource(final Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadUrlImage(final ImageView imageView, final String url) {
        // Unlike most methods here there is no asBitmap, so Glide decodes to a Drawable.
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadResourceImage(final ImageView imageView, final int resId) {
        // resId is an Android resource id, fed to Glide the same way as a URL.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(resId)
                .into(imageView);
    }

    /**
     * Both branches fit the photo inside reqWidth x reqHeight, bypass Glide's memory cache for the
     * main request, log through LoggingListener and hand the bitmap to the listener after the view
     * shows it.
     */
    @Override
    public void loadNewCartPhoto(final ImageView imageView, final String imageUrl, final int reqWidth,
                                 final int reqHeight, final float lowResImageRatio, final ImageLoaderManager.ImageLoadedListener imageLoadedListener) {
        // If this URL was already loaded elsewhere, its recorded size is used for the thumbnail
        // request. The cart then shows an image at the size loaded before, while the
        // whole photo, fitted in reqWidth x reqHeight, loads (the crops are fractions of it).
        if (mCachedPhotosSize.containsKey(imageUrl)) {
            // x holds the remembered width and y the height, as stored by the recording methods.
            Point p = mCachedPhotosSize.get(imageUrl);
            // Low-res request at the remembered size, without animation and bypassing the memory
            // cache.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().dontAnimate().skipMemoryCache(true).override(p.x, p.y));

            // The builder variable is reassigned: the main request takes the previous one as its
            // thumbnail, so both start together and the smaller result shows until the main one
            // arrives.
            requestBuilder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().override(reqWidth, reqHeight).fitCenter().skipMemoryCache(true))
                    .thumbnail(requestBuilder);

            // LoggingListener returns false, so Glide still delivers results to the target below.
            requestBuilder.listener(new LoggingListener())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                            // The super call puts the bitmap in the view before the listener sees
                            // it.
                            super.onResourceReady(resource, transition);
                            if (imageLoadedListener != null) {
                                imageLoadedListener.onImageLoaded(resource);
                            }
                        }
                    });
        } else {
            // With no remembered size, thumbnail(lowResImageRatio) loads the same URL at that
            // fraction of the main size; e.g. 0.25 with 1000x800 gives about 250x200.
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().override(reqWidth, reqHeight).fitCenter().skipMemoryCache(true))
                    .thumbnail(lowResImageRatio)
                    .listener(new LoggingListener())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                            super.onResourceReady(resource, transition);
                            if (imageLoadedListener != null) {
                                imageLoadedListener.onImageLoaded(resource);
                            }
                        }
                    });
        }
    }

    @Override
    public void loadGalleryPhotoCropped(final ImageView imageView, final String imageUrl,
                                        final int reqWidth, final int reqHeight, final ImageLoaderManager.ImageLoadedListener imageLoadedListener) {
        // Recorded before loading so later cart, preview and crop-screen loads of this URL start
        // from this size.
        mCachedPhotosSize.put(imageUrl, new Point(reqWidth, reqHeight));

        // Cross-fades from whatever the view showed into the bitmap decoded at reqWidth x
        // reqHeight.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(new RequestOptions().override(reqWidth, reqHeight))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        if (imageLoadedListener != null) {
                            imageLoadedListener.onImageLoaded(resource);
                        }
                    }
                });
    }

    /**
     * Wrapping for Glide Logger.
     */
    public static class LoggingListener<T> implements RequestListener<T> {
        /**
         * Logs the failure and returns false, so Glide still passes the failure on to the target.
         */
        @Override
        public boolean onLoadFailed(final GlideException e, final Object model, final Target<T> target, final boolean isFirstResource) {
            if (e != null) {
                Timber.v(e, "onException(%s, %s, %s, %s)", e.getMessage(), model, target, isFirstResource);
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Returns false so Glide still hands the resource to the target; this listener only logs.
         */
        @Override
        public boolean onResourceReady(final T resource, final Object model,
                                       final Target<T> target, final com.bumptech.glide.load.DataSource dataSource,
                                       final boolean isFirstResource) {
            Timber.v("onResourceReady(%s, %s, %s, %s, %s)", resource, model, target, dataSource.toString(), isFirstResource);

            return false;
        }
    }

    @Override
    public void loadGalleryPhoto(final ImageView imageView, final String imageUrl, final int reqWidth,
                                 final int reqHeight, final boolean isFullSize) {
        // isFullSize picks a plain cross-faded load that records nothing, or a cropped grid load
        // whose size is remembered for this URL.
        RequestBuilder<Bitmap> requestBuilder;
        if (isFullSize) {
            requestBuilder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().override(reqWidth, reqHeight));

            requestBuilder.listener(new LoggingListener())
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            // Only the grid-size load is remembered; a full-size load of the same URL leaves the
            // earlier entry untouched.
            mCachedPhotosSize.put(imageUrl, new Point(reqWidth, reqHeight));

            // centerCrop fills reqWidth x reqHeight exactly, cutting off the overflow; the
            // placeholder colour shows until a result arrives, and dontAnimate sets it without a
            // transition.
            requestBuilder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .override(reqWidth, reqHeight)
                            .placeholder(R.color.placeholder_background)
                            .dontAnimate()
                            .centerCrop());

            // thumbnail(0.2f) also loads a fifth-size version shown first; e.g. a 500x500 request
            // gets a 100x100 preview.
            requestBuilder.listener(new LoggingListener())
                    .thumbnail(0.2f)
                    .into(imageView);
        }
    }


    @Override
    public void loadGalleryPreviewSizesPhoto(final ImageView imageView, final String previewImageUrl,
                                             final int reqWidth, final int reqHeight, final ImageLoaderManager.ImageLoadedListener imageLoadedListener) {
        // Starts from the requested size, replaced by the remembered one when the URL is known;
        // e.g. a URL recorded at 300x300 loads at 300x300 even when 1080x1080 is asked.
        int x = reqWidth;
        int y = reqHeight;

        if (mCachedPhotosSize.containsKey(previewImageUrl)) {
            Point p = mCachedPhotosSize.get(previewImageUrl);
            x = p.x;
            y = p.y;
        }

        RequestBuilder requestBuilder = Glide.with(imageView.getContext())
                .asBitmap()
                .load(previewImageUrl)
                .apply(new RequestOptions().override(x, y));

        // Single request with no thumbnail; the listener runs after the super call has set the
        // bitmap.
        requestBuilder.into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                if (imageLoadedListener != null) {
                    imageLoadedListener.onImageLoaded(resource);
                }
            }
        });

    }

    @Override
    public void loadStickersPhoto(final ImageView imageView, final String previewImageURL,
                                  final int reqWidth, final int reqHeight, final ImageLoaderManager.ImageLoadedListener imageLoadedListener) {
        // Remembers the size the same way as the gallery grid load, so cart and crop-screen loads
        // of this URL can reuse it.
        mCachedPhotosSize.put(previewImageURL, new Point(reqWidth, reqHeight));

        RequestBuilder requestBuilder = Glide.with(imageView.getContext())
                .asBitmap()
                .load(previewImageURL)
                .apply(new RequestOptions()
                        .override(reqWidth, reqHeight)
                        .placeholder(R.color.placeholder_background)
                        .dontAnimate()
                        .centerCrop());

        // Same fifth-size thumbnail as the gallery grid, but with no LoggingListener attached.
        requestBuilder
                .thumbnail(0.2f)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        if (imageLoadedListener != null) {
                            imageLoadedListener.onImageLoaded(resource);
                        }
                    }
                });
    }

    @Override
    public void loadCropScreenPhoto(final ImageView imageView, final String imageUrl,
                                    final int reqWidth, final int reqHeight) {
        // With a remembered size, that earlier-size load is shown first as the thumbnail of the
        // cropped main request.
        if (mCachedPhotosSize.containsKey(imageUrl)) {
            Point p = mCachedPhotosSize.get(imageUrl);

            // The low-res request is uncropped and not animated, so it appears at once at the
            // remembered size.
            RequestBuilder<Bitmap> lowResRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .override(p.x, p.y));

            RequestBuilder<Bitmap> requestBuilder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().override(reqWidth, reqHeight).centerCrop());

            requestBuilder
                    .thumbnail(lowResRequestBuilder)
                    .into(imageView);
        } else {
            // No remembered size: a single cropped request, so the view shows nothing new until it
            // completes.
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().override(reqWidth, reqHeight).centerCrop())
                    .into(imageView);
        }
    }

    @Override
    public void loadCreativeImage(final ImageView imageView, final String imageUrl, final int defaultImageResource) {
        // defaultImageResource is drawn while loading; decodes to a Drawable, not a Bitmap.
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(defaultImageResource)
                .into(imageView);
    }

    @Override
    public void loadCollageBitmap(final Context context, final String imageUrl, final int reqWidth,
                                  final int reqHeight, final ImageLoaderManager.ImageLoadedListener listener) {
        // The result goes only to the listener, so listener must be non-null here, unlike the view
        // methods; with thumbnail(0.1f) it can be called first with the tenth-size bitmap and then
        // with the full one.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions().override(reqWidth, reqHeight))
                .thumbnail(0.1f)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
                        listener.onImageLoaded(bitmap);
                    }

                });
    }

    @Override
    public void loadChatbotUserPhotoImage(final ImageView imageView, final String imageUrl, final String thumbnailUrl) {
        // This first plain load is superseded by the bitmap request issued below into the same
        // view, since Glide cancels an earlier request when a new one targets that view.
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .into(imageView);

        // A separate thumbnail URL is loaded as the low-res preview; without one, only the full
        // image is requested.
        if (thumbnailUrl != null) {
            RequestBuilder<Bitmap> lowResRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(thumbnailUrl);

            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .thumbnail(lowResRequestBuilder)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .into(imageView);
        }
    }

    /**
     * Blocks on get until Glide has decoded the image at its original size, so it has to run off
     * the main thread; the listener is called on the calling thread.
     */
    @Override
    public void loadBitmap(final Context context, final String imageUrl, final ImageLoaderManager.ImageLoadedListener listener) {
        try {
            listener.onImageLoaded(Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can see the interruption; the listener is not
            // called.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            // A failed load arrives wrapped in ExecutionException; it is only printed and the
            // listener never hears of it.
            e.printStackTrace();
        }
    }

    /**
     * Same blocking flow as the overload above, but the bitmap is decoded to fit reqWidth x
     * reqHeight.
     */
    @Override
    public void loadBitmap(final Context context, final String imageUrl,
                           final int reqWidth, final int reqHeight, final ImageLoaderManager.ImageLoadedListener listener) {
        try {
            listener.onImageLoaded(Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit(reqWidth, reqHeight).get());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

}
