/*
 * Checked exception for overlay generation that carries two non-null messages: one for the user,
 * which is also the exception's own message, and one for developers, kept separately and read
 * through getDevMessage.
 */
package com.quarera.android.creations.overlays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Custom exception thrown in Overlays
 */

public final class OverlayGenerationException extends Exception {

    private final String userMessage;
    private final String devMessage;

    public final String getUserMessage() {
        return this.userMessage;
    }

    public final String getDevMessage() {
        return this.devMessage;
    }

    public OverlayGenerationException(String userMessage, String devMessage) {
        super(userMessage);
        Intrinsics.checkNotNullParameter(userMessage, "userMessage");
        Intrinsics.checkNotNullParameter(devMessage, "devMessage");

        this.userMessage = userMessage;
        this.devMessage = devMessage;
    }

}
