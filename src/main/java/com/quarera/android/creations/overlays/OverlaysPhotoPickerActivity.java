/*
 * A photo picker for overlays that passes each picked photo straight to OverlaysSizePickerActivity
 * to choose a size.
 */
package com.quarera.android.creations.overlays;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.Intrinsics;

public final class OverlaysPhotoPickerActivity extends AbstractPhotoPickerActivity {
    @Override
    public void photoPicked(Photo photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        OverlaysSizePickerActivity.Companion.start(this, photo);
    }
}
