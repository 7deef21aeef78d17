package errors

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Logs errors; with report set they also go to Crashlytics, once Firebase is initialized.
 */
object ErrorReporter {

    fun report(report: Boolean, throwable: Throwable) {
        Timber.e(throwable)
        if (report) {
            crashlytics()?.recordException(throwable)
        }
    }

    fun log(message: String) {
        crashlytics()?.log(message)
    }

    // FirebaseCrashlytics.getInstance throws while the default FirebaseApp is not initialized.
    private fun crashlytics(): FirebaseCrashlytics? =
        try {
            FirebaseCrashlytics.getInstance()
        } catch (e: IllegalStateException) {
            null
        }
}
