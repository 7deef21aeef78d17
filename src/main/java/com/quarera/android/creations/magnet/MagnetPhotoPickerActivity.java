/*
 * Photo picker for magnets: when the base picker reports a photo, the photo must be non-null and
 * is passed straight to MagnetCropActivity to start cropping.
 */
package com.quarera.android.creations.magnet;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Activity for picking photos for a magnet.
 */

public final class MagnetPhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(Photo photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");

        MagnetCropActivity.Companion.start(this, photo);
    }

}
