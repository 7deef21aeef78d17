package tracking

import appstate.AppStateObserver

/** Keeps when the app last came to the foreground and how long it stayed. */
class ForegroundTracker : AppStateObserver {

    var foregroundSince: Long? = null
        private set

    var lastForegroundDurationMillis: Long = 0L
        private set

    override fun onForeground() {
        foregroundSince = System.currentTimeMillis()
    }

    override fun onBackground() {
        foregroundSince?.let { lastForegroundDurationMillis = System.currentTimeMillis() - it }
        foregroundSince = null
    }
}
