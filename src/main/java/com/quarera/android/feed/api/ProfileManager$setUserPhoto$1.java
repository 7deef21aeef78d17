package com.quarera.android.feed.api;

import com.quarera.android.upload.UploadManager;

import i.q;
import i.v.c.l_2;
import i.v.d.i_2;
import i.v.d.j_2;

import java.io.File;

import k.b.a.a;

final class ProfileManager$setUserPhoto$1 extends j_2 implements l_2 {
    final File $file;

    ProfileManager$setUserPhoto$1(File file) {
        super(1);
        this.$file = file;
    }

    @Override
    public Object invoke(Object o) {
        invoke((a) o);
        return q.a;
    }

    /**
     * Whatever uploadImage returns is stored as the photo URL. A null result skips the analytics
     * event but is still passed to preferences.
     */
    public final void invoke(a<ProfileManager> receiver) {
        i_2.b(receiver, "receiver$0");
        String url = UploadManager.uploadImage(this.$file);
        ProfileManager.INSTANCE.setUserPhotoUrl(url);
    }
}
