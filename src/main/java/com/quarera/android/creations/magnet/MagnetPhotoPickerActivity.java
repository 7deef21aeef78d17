package com.quarera.android.creations.magnet;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import i.v.d.i_2;

/**
 * Activity for picking photos for a magnet.
 */

public final class MagnetPhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(Photo photo) {
        i_2.b(photo, "photo");

        // Picking one photo goes straight to cropping it for the magnet.
        MagnetCropActivity.Companion.start(this, photo);
    }

}
