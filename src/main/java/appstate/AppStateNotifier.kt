package appstate

import android.content.Context

/** Tells its observers when the app comes to the foreground or goes to the background. */
class AppStateNotifier(val context: Context) {

    val observers = ArrayList<AppStateObserver>()

    var isInForeground = false
        private set

    fun onForeground() {
        isInForeground = true
        observers.forEach { it.onForeground() }
    }

    fun onBackground() {
        isInForeground = false
        observers.forEach { it.onBackground() }
    }
}

interface AppStateObserver {
    fun onForeground()
    fun onBackground()
}
