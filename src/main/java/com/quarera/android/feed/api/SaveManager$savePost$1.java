/*
 * Adapts a PostSaverListener to the image downloader's callbacks, forwarding the error and success
 * events unchanged; onSaveRequested is not called from here.
 */
package com.quarera.android.feed.api;

import com.quarera.android.tools.DownloadImageManager;

public final class SaveManager$savePost$1 implements DownloadImageManager.ImageDownloaderListener {
    final SaveManager.PostSaverListener $listener;

    SaveManager$savePost$1(SaveManager.PostSaverListener listener) {
        this.$listener = listener;
    }

    @Override
    public void onErrorSavingImage() {
        this.$listener.onErrorSavingImage();
    }

    @Override
    public void onImageSaved() {
        this.$listener.onImageSaved();
    }
}
