/*
 * Decodes image files from local paths into ImageViews on a background pool and keeps the decoded
 * bitmaps in a memory cache keyed by path and requested size. loadBitmap either shows a cached
 * bitmap at once or starts a BitmapWorkerTask. It stores that task as the view's tag, so a later
 * request for the same view can see whether that path is already loading or cancel the old load.
 * When a task finishes it sets the bitmap, clears the tag, caches the bitmap and calls the
 * listener. One shared instance also holds an images directory path.
 */
package com.quarera.android.creations.cardprint.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

/**
 * Manager for loading images into ImageViews, with an in-memory cache.
 */
public class CardImageManager {

    private static CardImageManager instance;

    /**
     * Directory path kept for callers; the loading code uses the path passed to loadBitmap
     * instead.
     */
    private String pathImages = "";

    private CardImageManager() {

    }

    public static CardImageManager getInstance() {
        if (instance == null) {
            instance = new CardImageManager();
        }
        return instance;
    }

    public String getPathImages() {
        return pathImages;
    }

    /**
     * Creates the directory and any missing parents if it does not exist yet.
     */
    public void setPathImages(String pathImages) {
        this.pathImages = pathImages;

        File dir = new File(this.pathImages);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Capacity is one sixteenth of the maximum heap, counted in kilobytes to match sizeOf. For
     * example, a 256 MB heap gives 262144 / 16 = 16384 KB.
     */
    private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024) / 16) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    public void loadBitmap(ImageView imageView, String uniqueSource, int width, int height, ImagesManagerListener listener, boolean fullSizeRequired) {
        if (uniqueSource == null) {
            if (listener != null) {
                listener.onLoadFinished(imageView);
            }
            return;
        }

        // The tag holds the view's pending task, or null when no load is in progress.
        BitmapWorkerTask task = (BitmapWorkerTask) imageView.getTag();

        // Size parts are added only for positive values, so the same file requested at two sizes
        // is cached twice. For example, path a.jpg with width 300 and height 0 gives
        // a.jpg_mwidth_300.
        final String imageKey = uniqueSource + (width > 0 ? ("_mwidth_" + width) : "" ) + (height > 0 ? ("_mheight_" + height) : "");
        final Bitmap bitmap = mMemoryCache.get(imageKey);

        if (bitmap != null) {
            // Any pending load for this view is cancelled so it cannot overwrite the cached image.
            if (task != null) {
                task.cancel(true);
            }

            imageView.setImageBitmap(bitmap);
            imageView.setTag(null);

            if (listener != null) {
                listener.onLoadFinished(imageView);
            }

        } else if (task == null || !uniqueSource.equals(task.path)) {
            // Reached when no task is pending or the pending task is for a different path. A
            // pending task for the same path is left to finish.
            boolean executionRequired = true;

            if (task != null) {
                if (uniqueSource.equals(task.path)) {
                    executionRequired = false;
                }
                // another URL was set on that ImageView
                // cancel download of the old one
                else {
                    task.cancel(true);
                    // we want to start a new download so we keep executionRequired
                }
            }

            if (executionRequired) {
                task = new BitmapWorkerTask(imageView, uniqueSource, width, height, listener, fullSizeRequired);
                imageView.setTag(task);
                // The old image is cleared so it does not stay visible while the new one loads.
                imageView.setImageBitmap(null);

                while (executionRequired) {
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                        executionRequired = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The task cannot be started again, so the tag is cleared to allow a later request.
                        executionRequired = false;
                        imageView.setTag(null);
                    }
                }
            }
        }
    }

    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        private final String path;
        private final ImageView imageViewReference;
        private final ImagesManagerListener listener;
        private final int width;
        private final int height;
        private final boolean fullSizeRequired;

        public BitmapWorkerTask(ImageView imageView, String uniqueSource, int width, int height, ImagesManagerListener listener, boolean fullSizeRequired) {
            path = uniqueSource;
            imageViewReference = imageView;
            this.listener = listener;
            this.width = width;
            this.height = height;
            this.fullSizeRequired = fullSizeRequired;
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }

            Bitmap bitmap = null;
            try {
                // Width takes priority. Height drives the sampling only when width is zero or
                // negative, and when neither is positive the file is decoded at full size.
                if (width > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;                      // only read the bounds
                    // This first pass reads only the dimensions, so no pixel memory is allocated.
                    BitmapFactory.decodeFile(this.path, options);
                    final int outWidth = options.outWidth;
                    int sampleSize = 1;
                    // Unless full size is required, sampling starts at 2, so even an image
                    // narrower than requested is decoded at half size.
                    if (!fullSizeRequired)
                        sampleSize = 2;

                    if (outWidth > width) {                                 // if image is bigger than what we need
                        final int halfWidth = outWidth / 2;
                        // Calculate the biggest inSampleSize factor that keeps the decoded width above requested width.
                        while ((halfWidth / sampleSize) > width) {
                            sampleSize *= 2;
                        }
                    }

                    // Checked again after the bounds pass so a cancelled task skips the full
                    // decode.
                    if (isCancelled()) {
                        return null;
                    }

                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeFile(this.path, options);
                } else if (height > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(this.path, options);
                    final int outHeight = options.outHeight;
                    int sampleSize = 1;
                    if (!fullSizeRequired)
                        sampleSize = 2;

                    // Same doubling rule as for width, applied to the height.
                    if (outHeight > height) {
                        final int halfHeight = outHeight / 2;
                        // Calculate the largest inSampleSize value that keeps the decoded height above requested height.
                        while ((halfHeight / sampleSize) > height) {
                            sampleSize *= 2;
                        }
                    }

                    if (isCancelled()) {
                        return null;
                    }

                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeFile(this.path, options);
                } else {
                    bitmap = BitmapFactory.decodeFile(this.path);
                }

            } catch (OutOfMemoryError e) {
                // An out-of-memory failure is caught, so the task returns null and onPostExecute
                // treats it as a failed load.
                System.gc();

                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task never sets its bitmap, so a newer request for the same view keeps
            // its image.
            if (isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null) {
                imageViewReference.setImageBitmap(bitmap);
                imageViewReference.setTag(null);

                if (mMemoryCache.get(path) == null) {
                    // Stored under the same path-and-size key that loadBitmap looks up.
                    mMemoryCache.put(path + (width > 0 ? ("_mwidth_" + width) : "") + (height > 0 ? ("_mheight_" + height) : ""), bitmap);
                }
                if (listener != null) {
                    listener.onLoadFinished(imageViewReference);
                }
            } else if (imageViewReference.getTag() == this) {
                imageViewReference.setTag(null);
            }
        }
    }

    public static interface ImagesManagerListener {
        void onLoadFinished(ImageView imageView);
    }
}
