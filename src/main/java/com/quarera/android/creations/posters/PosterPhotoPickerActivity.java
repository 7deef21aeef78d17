/*
 * Poster photo picker: each picked photo goes straight to PosterCropActivity, launched from this
 * activity.
 */
package com.quarera.android.creations.posters;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.common.datamodel.Photo;

public final class PosterPhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(Photo photo) {
        PosterCropActivity.Companion.start(this, photo);
    }
}
