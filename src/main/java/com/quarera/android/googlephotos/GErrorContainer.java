/*
 * Wraps a single non-null GooglePhotosError and exposes it through getError; nothing else is
 * stored.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class GErrorContainer {
    @NonNull
    private final GooglePhotosError error;

    public GErrorContainer(@NonNull GooglePhotosError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    @NonNull
    public final GooglePhotosError getError() {
        return this.error;
    }
}
