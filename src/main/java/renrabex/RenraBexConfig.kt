/*
 * Holds the In-App Forms session timeout, which defaults to one hour. A negative timeout is
 * replaced by zero when read, and an error is logged.
 */
package renrabex

import com.renberix.core.Registry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

internal data class RenraBexConfig(
    val sessionTimeoutDuration: Duration = defaultSessionTimeout
) {
    companion object {
        private val defaultSessionTimeout: Duration = 1.hours
    }

    fun getSessionTimeout(): Duration {
        // For example, -5 seconds returns 0 seconds, while zero or 30 minutes come back unchanged.
        val returnDuration = if (sessionTimeoutDuration.isNegative()) {
            0.seconds
        } else {
            sessionTimeoutDuration
        }
        // The error is logged on every call while the timeout is negative, not once at
        // construction.
        if (sessionTimeoutDuration.isNegative()) {
            Registry.log.error("sessionTimeoutDuration cannot be negative, zero will be used instead.")
        }
        return returnDuration
    }
}
