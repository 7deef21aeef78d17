/*
 * Photo picker for canvas products: after a null check on the photo that the inherited picker
 * reports, it starts the canvas crop screen for that photo.
 */
package com.quarera.android.creations.canvas;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.Intrinsics;

public final class CanvasPhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(Photo photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        CanvasCropActivity.Companion.start(this, photo);
    }
}
