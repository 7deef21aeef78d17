package crash

/** Records the crash, then hands it to the handler that was installed before. */
class CrashReportingExceptionHandler(
    private val crashReporter: CrashReporter,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            crashReporter.recordCrash(throwable)
        } finally {
            previous?.uncaughtException(thread, throwable)
        }
    }
}
