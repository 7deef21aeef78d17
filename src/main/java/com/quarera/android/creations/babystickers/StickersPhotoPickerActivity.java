package com.quarera.android.creations.babystickers;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import i.v.d.i_2;

/**
 * Opens StickersActivity with the chosen photo. The base class has already dropped nulls.
 */
public final class StickersPhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(Photo photo) {
        i_2.b(photo, "photo");
        StickersActivity.Companion.start(this, photo);
    }
}
