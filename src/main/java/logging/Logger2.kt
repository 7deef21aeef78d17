package logging

import timber.log.Timber

object Logger2 {

    /** Logs an error message; with report set it also goes to the crash reports. */
    fun exception(message: String, report: Boolean) {
        Timber.e(message)
        if (report) {
            errors.ErrorReporter.log(message)
        }
    }
}
