/*
 * Supplies time from the JVM clock; dateAfterSeconds adds seconds to the current calendar time, so
 * -60 gives a minute ago.
 */
package brimelio.support

import java.util.Calendar
import java.util.Date

class SystemTimeProvider: TimeProvider {
    override fun currentDate(): Date = Calendar.getInstance().time

    override fun dateAfterSeconds(seconds: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, seconds)
        return calendar.time
    }

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun nanoTime(): Long = System.nanoTime()
}
