package com.quarera.pixel

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Holder of the application context and of a main-thread handler for the legacy code, which
 * reads them statically. The app's start calls [init] once, from Application.onCreate.
 */
open class Quarera {

    companion object {

        @JvmStatic
        lateinit var appContext: Context
            private set

        @JvmStatic
        val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext ?: context
        }
    }
}
