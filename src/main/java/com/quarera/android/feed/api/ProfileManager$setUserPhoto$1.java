/*
 * Background task for ProfileManager.setUserPhoto: it uploads the captured file and passes the
 * resulting URL to ProfileManager.setUserPhotoUrl, which stores it even if it is null.
 */
package com.quarera.android.feed.api;

import com.quarera.android.upload.UploadManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

import org.jetbrains.anko.AnkoAsyncContext;

final class ProfileManager$setUserPhoto$1 extends Lambda implements Function1 {
    final File $file;

    ProfileManager$setUserPhoto$1(File file) {
        super(1);
        this.$file = file;
    }

    @Override
    public Object invoke(Object o) {
        // Bridge for the untyped Function1 interface: it casts the argument to the typed overload
        // and returns Unit.
        invoke((AnkoAsyncContext) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AnkoAsyncContext<ProfileManager> receiver) {
        Intrinsics.checkNotNullParameter(receiver, "receiver$0");
        String url = UploadManager.uploadImage(this.$file);
        ProfileManager.INSTANCE.setUserPhotoUrl(url);
    }
}
