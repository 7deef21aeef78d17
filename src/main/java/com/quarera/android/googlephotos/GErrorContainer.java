package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import i.v.d.i_2;

/**
 * Wraps a single error, which must not be null.
 */
public final class GErrorContainer {
    @NonNull
    private final GooglePhotosError error;

    public GErrorContainer(@NonNull GooglePhotosError error) {
        i_2.b(error, "error");
        this.error = error;
    }

    @NonNull
    public final GooglePhotosError getError() {
        return this.error;
    }
}
