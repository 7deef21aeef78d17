/*
 * Copies a named text value to the system clipboard and confirms it with a toast. The static
 * copyToClipboard only forwards to the single Companion instance.
 */
package com.quarera.android.debugtools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quarera.android.tools.ToastManager;
import com.quarera.pixel.Quarera;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DebugManager {
    public static final Companion Companion = new Companion(null);

    public static final void copyToClipboard(String value, String name) {
        Companion.copyToClipboard(value, name);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void copyToClipboard(String value, String name) {
            // A null value or name throws a NullPointerException here, before the clipboard is
            // touched.
            Intrinsics.checkNotNullExpressionValue(value, "value");
            Intrinsics.checkNotNullExpressionValue(name, "name");
            ClipboardManager clipboard = (ClipboardManager) Quarera.Companion.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", value);
            // If the clipboard service is unavailable this throws, so no clip is set and no toast
            // is shown.
            if (clipboard == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            clipboard.setPrimaryClip(clip);

            // The toast names the item, for example "DeviceId copied to clipboard".
            ToastManager.toast(name + " copied to clipboard");
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
