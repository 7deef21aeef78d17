package com.quarera.android.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

/**
 * Saves the image at a URL into the device gallery under the given title. The download runs off
 * the UI thread; the listener is called back on the activity's UI thread.
 */
public final class DownloadImageManager {

    public interface ImageDownloaderListener {
        void onImageSaved();

        void onErrorSavingImage();
    }

    private DownloadImageManager() {
    }

    public static void downloadImage(final Activity activity, final String url, final String title, final ImageDownloaderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    Bitmap bitmap;
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    saved = bitmap != null
                            && MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, null) != null;
                } catch (Throwable t) {
                    Timber.e(t);
                }
                final boolean success = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onImageSaved();
                        } else {
                            listener.onErrorSavingImage();
                        }
                    }
                });
            }
        }, "DownloadImageManager").start();
    }
}
