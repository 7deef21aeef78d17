/*
 * Sticker photo picker whose picked photo, never null here, starts StickersActivity with that
 * photo.
 */
package com.quarera.android.creations.babystickers;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.Intrinsics;

public final class StickersPhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(Photo photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        StickersActivity.Companion.start(this, photo);
    }
}
