package host

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM a handler for failures on background threads before any app starts, so that
 * Crashlytics' handler (installed at each app start) passes them on instead of exiting the JVM.
 */
class BackgroundFailures : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("background failure on ${thread.name}: $e") }
    }
}
