/*
 * Shows a toast telling the user they'll be notified when it's ready; one shared instance is
 * reused.
 */
package com.quarera.android.creations.removebg;

import com.quarera.android.tools.ToastManager;

final class NotifyReadyRunnable implements Runnable {
    public static final NotifyReadyRunnable INSTANCE = new NotifyReadyRunnable();

    public final void run() {
        ToastManager.toast("You'll be notified when it's ready");
    }
}
