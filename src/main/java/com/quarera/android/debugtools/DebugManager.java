package com.quarera.android.debugtools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quarera.android.tools.ToastManager;
import com.quarera.pixel.Quarera;

import i.v.d.g_2;
import i.v.d.i_2;

public final class DebugManager {
    public static final Companion Companion = new Companion(null);

    public static final void copyToClipboard(String value, String name) {
        Companion.copyToClipboard(value, name);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies the value with an empty clip label, then toasts "<name> copied to clipboard". It
         * uses the application context, so no activity is needed.
         */
        public final void copyToClipboard(String value, String name) {
            i_2.b(value, "value");
            i_2.b(name, "name");
            ClipboardManager clipboard = (ClipboardManager) Quarera.Companion.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", value);
            // With no clipboard service, this path throws before anything is copied or toasted;
            // throw null raises NullPointerException.
            if (clipboard == null) {
                i_2.a();
                throw null;
            }
            clipboard.setPrimaryClip(clip);

            ToastManager.toast(name + " copied to clipboard");
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
