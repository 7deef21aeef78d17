/*
 * String helpers for showing times: absolute date-time and clock formats in the default locale,
 * plus a relative phrase such as "3 hours ago". Each call builds its own formatter, so no
 * formatter instance is shared between calls or threads.
 */
package app.time

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    fun formatDateTime(time: Long, timeZone: String?): String {
        // hh is the 12-hour hour and a the AM/PM marker; a null timeZone keeps the device default.
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.getDefault())
        timeZone?.let { sdf.timeZone = TimeZone.getTimeZone(it) }
        return sdf.format(Date(time)).replaceFirstChar { it.uppercase() }
    }

    fun formatTime(time: Long, timeZone: String?): String {
        val sdf = SimpleDateFormat("h:mma", Locale.getDefault())
        timeZone?.let { sdf.timeZone = TimeZone.getTimeZone(it) }
        return sdf.format(Date(time))
    }

    /**
     * Turns a 24-hour HH:mm string into 12-hour form and drops zero minutes. In an English locale,
     * 14:00 gives 2PM and 14:30 gives 2:30PM. Input that fails to parse comes back unchanged.
     */
    fun formatClockTime(time: String): String {
        val inputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val date = try {
            inputFormat.parse(time)
        } catch (e: ParseException) {
            null
        }

        return date?.let {
            val calendar = Calendar.getInstance().apply { setTime(it) }
            val outputFormat = if (calendar.get(Calendar.MINUTE) == 0) {
                SimpleDateFormat("ha", Locale.getDefault())
            } else {
                SimpleDateFormat("h:mma", Locale.getDefault())
            }
            outputFormat.format(it)
        } ?: time
    }

    /**
     * Applies the same zero-minute rule as formatClockTime to a LocalDateTime, using the
     * default-locale pattern.
     */
    fun formatLocalTime(time: java.time.LocalDateTime): String {
        val formatter = java.time.format.DateTimeFormatter.ofPattern(
            if (time.minute == 0) "ha" else "h:mma"
        )
        return time.format(formatter)
    }
    fun relativeTime(date: Date): String {
        var timestamp = date.time

        // Values below 10^12 are taken as seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms.
        if (timestamp < 1_000_000_000_000L) timestamp *= 1000L // Convert seconds -> ms

        val now = Calendar.getInstance().timeInMillis
        // Zero, negative and future timestamps all give the same text.
        if (timestamp <= 0 || timestamp > now) return "in the future"

        val diff = now - timestamp

        // Branches are tried in order, so each bound is an exclusive upper limit. For example,
        // 90,000 ms gives "1 minute ago" and 3 days gives "3 days ago".
        return when {
            diff < 1000 -> "Just now"
            diff < 60_000 -> "${diff / 1000} seconds ago"
            diff < 120_000 -> "1 minute ago"
            diff < 60 * 60_000 -> "${diff / 60_000} minutes ago"
            diff < 2 * 60 * 60_000 -> "1 hour ago"
            diff < 24 * 60 * 60_000 -> "${diff / (60 * 60_000)} hours ago"
            diff < 2 * 24 * 60 * 60_000 -> "Yesterday"
            diff < 7 * 24 * 60 * 60_000 -> "${diff / (24 * 60 * 60_000)} days ago"
            diff < 14 * 24 * 60 * 60_000 -> "Last week"
            // 2,628,000,000 ms, about 30.4 days, serves as the month length. So 20 days gives "2
            // weeks ago" and 90 days gives "2 months ago".
            diff < 2_628_000_000L -> "${diff / (7 * 24 * 60 * 60_000)} weeks ago"
            diff < 5_256_000_000L -> "Last month"
            diff < 365 * 24 * 60 * 60_000L -> "${diff / 2_628_000_000L} months ago"
            // Beyond 730 days, the wording comes from DateUtils.
            diff < 730 * 24 * 60 * 60_000L -> "Last year"
            else -> DateUtils.getRelativeTimeSpanString(timestamp).toString()
        }
    }
}
