/*
 * Forwards a lifecycle owner's start and stop events to two supplied actions, ignoring the owner;
 * the other lifecycle callbacks keep DefaultLifecycleObserver's empty defaults.
 */
package app.bootstrap;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements DefaultLifecycleObserver {
    public final AppLifecycleAction onStart;
    public final AppLifecycleAction onStop;

    public StartStopObserver(AppLifecycleAction onStart, AppLifecycleAction onStop) {
        this.onStart = onStart;
        this.onStop = onStop;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        onStart.invoke();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        onStop.invoke();
    }
}
