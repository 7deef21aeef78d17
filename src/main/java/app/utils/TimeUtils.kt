package app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Times of the server's order statuses, which it writes as UTC ISO-8601 strings. */
object TimeUtils {

    /** The time in milliseconds of an order status date, or null when it is not such a date. */
    fun parseTime(date: String): Long? {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(date)?.time
        } catch (e: ParseException) {
            null
        }
    }
}
