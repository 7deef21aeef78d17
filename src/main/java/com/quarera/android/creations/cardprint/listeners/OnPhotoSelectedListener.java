/*
 * Callback invoked when a photo is clicked.
 */
package com.quarera.android.creations.cardprint.listeners;

import com.quarera.common.datamodel.Photo;

public interface OnPhotoSelectedListener {
    void onPhotoClicked(Photo photo);
}
