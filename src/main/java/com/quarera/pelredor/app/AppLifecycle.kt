package com.quarera.pelredor.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/** The process lifecycle of the app. */
class AppLifecycle {

    val lifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle
}
