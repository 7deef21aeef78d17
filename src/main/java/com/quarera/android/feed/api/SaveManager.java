/*
 * Saves a feed post's image by handing its URL, a fixed label string and a forwarding listener to
 * DownloadImageManager. The activity, URL and listener must all be non-null.
 */
package com.quarera.android.feed.api;

import android.app.Activity;

import com.quarera.android.tools.DownloadImageManager;

import kotlin.jvm.internal.Intrinsics;

public final class SaveManager {
    public static final SaveManager INSTANCE = new SaveManager();

    public interface PostSaverListener {
        void onErrorSavingImage();

        void onImageSaved();

        void onSaveRequested(String url);
    }

    private SaveManager() {
    }

    public final void savePost(Activity activity, String url, PostSaverListener postSaverListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(postSaverListener, "listener");
        DownloadImageManager.downloadImage(activity, url, "PelreDor Feed", new SaveManager$savePost$1(postSaverListener));
    }
}
