/*
 * Holds throttle state for flushing: the last send time in nanoseconds, a one-second interval and
 * an atomic in-flight flag.
 */
package app.logcat

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import brimelio.support.i_2
import app.support.j_2

internal class FlushThrottle(
    val storage: j_2,
    val dateProvider: i_2,
) {
    var lastSentNanos: Long = 0L
    val intervalNanos: Long = TimeUnit.MILLISECONDS.toNanos(1_000L)
    val inFlight: AtomicBoolean = AtomicBoolean(false)
}
