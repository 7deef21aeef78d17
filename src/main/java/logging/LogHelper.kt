package logging

import timber.log.Timber

object LogHelper {

    /** Logs prefix and message as an error; with report set it also goes to the crash reports. */
    fun log(prefix: String, message: String?, report: Boolean) {
        val text = prefix + message
        Timber.e(text)
        if (report) {
            errors.ErrorReporter.log(text)
        }
    }
}
