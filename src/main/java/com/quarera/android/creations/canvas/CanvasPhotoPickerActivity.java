package com.quarera.android.creations.canvas;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import i.v.d.i_2;

public final class CanvasPhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(Photo photo) {
        i_2.b(photo, "photo");
        // Picking a photo goes straight to cropping, and this activity keeps nothing.
        CanvasCropActivity.Companion.start(this, photo);
    }
}
