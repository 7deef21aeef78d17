package app.store.model

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

data class OpeningHoursDomainModel(
    val day: String,
    val openTime: String,
    val closeTime: String
) {
    /**
     * Returns the full LocalDateTime for opening
     */
    fun getOpenDateTime(): LocalDateTime {
        // day must be ISO yyyy-MM-dd; otherwise DateTimeParseException is thrown.
        val date = LocalDate.parse(day, DateTimeFormatter.ISO_LOCAL_DATE)
        // Requires a two-digit 24-hour time such as "09:30". "9:30" fails.
        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
        val time = LocalTime.parse(openTime, timeFormatter)
        return LocalDateTime.of(date, time)
    }

    /**
     * Returns the full LocalDateTime for closing
     */
    fun getCloseDateTime(): LocalDateTime {
        // Uses day's date; a close time earlier than the open time rolls over to the next
        // date.
        val date = LocalDate.parse(day, DateTimeFormatter.ISO_LOCAL_DATE)
        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
        val time = LocalTime.parse(closeTime, timeFormatter)
        val open = LocalTime.parse(openTime, timeFormatter)
        return if (time.isBefore(open)) LocalDateTime.of(date.plusDays(1), time) else LocalDateTime.of(date, time)
    }

    /**
     * Returns the day of the week
     */
    fun getDayOfWeek(): DayOfWeek {
        return LocalDate.parse(day, DateTimeFormatter.ISO_LOCAL_DATE).dayOfWeek
    }
}
