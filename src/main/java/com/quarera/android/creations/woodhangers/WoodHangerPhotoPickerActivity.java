/*
 * Passes the photo the user picks straight to the wood hanger crop screen; a null photo throws
 * before any navigation.
 */
package com.quarera.android.creations.woodhangers;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.Intrinsics;

public final class WoodHangerPhotoPickerActivity extends AbstractPhotoPickerActivity {
    @Override
    public void photoPicked(Photo photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        WoodHangerCropActivity.Companion.start(this, photo);
    }
}
