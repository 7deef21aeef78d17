package logging

import timber.log.Timber

/**
 * The app's log: debug and info lines, and messages that with report set also go to the crash
 * reports.
 */
object Logger {

    fun log(message: String, report: Boolean = false) {
        LogHelper.log("", message, report)
    }

    fun log(prefix: String, message: String?, report: Boolean) {
        LogHelper.log(prefix, message, report)
    }

    fun v(message: String, report: Boolean) {
        Timber.v(message)
        if (report) {
            errors.ErrorReporter.log(message)
        }
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun info(message: String) {
        Timber.i(message)
    }
}
