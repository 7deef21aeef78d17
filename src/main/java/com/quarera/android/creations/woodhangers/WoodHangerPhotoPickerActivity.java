package com.quarera.android.creations.woodhangers;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import i.v.d.i_2;

public final class WoodHangerPhotoPickerActivity extends AbstractPhotoPickerActivity {
    @Override
    public void photoPicked(Photo photo) {
        i_2.b(photo, "photo");
        WoodHangerCropActivity.Companion.start(this, photo);
    }
}
