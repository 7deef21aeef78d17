package debuglog

import timber.log.Timber

/** Debug-only log lines (through Timber's planted trees). */
object DebugLog {

    val tree: DebugLog get() = this

    fun log(message: String) {
        Timber.d(message)
    }
}
