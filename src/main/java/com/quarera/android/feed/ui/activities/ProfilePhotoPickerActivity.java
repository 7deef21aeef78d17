/*
 * Hands the photo chosen in the shared picker screen back to the caller under the
 * FEED_USER_PROFILE_EXTRA key, with the profile-picture result code, then closes.
 */
package com.quarera.android.feed.ui.activities;

import android.content.Intent;

import com.quarera.android.creations.AbstractPhotoPickerActivity;
import com.quarera.android.tools.ActivityResultCodes;
import com.quarera.common.datamodel.Photo;

public final class ProfilePhotoPickerActivity extends AbstractPhotoPickerActivity {

    @Override
    public void photoPicked(final Photo photo) {
        Intent data = new Intent();
        data.putExtra("FEED_USER_PROFILE_EXTRA", photo);

        setResult(ActivityResultCodes.FEED_USER_PROFILE_PICTURE_RESULT, data);
        finish();
    }
}
