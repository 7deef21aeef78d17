package app.repository

import analytics.LogEntry
import progress.Outcome

/** Where the analytics log queue ([app.install.LogScope]) keeps its entries and sends them. */
interface AppRepository {

    /** Stores one entry until it is sent. */
    suspend fun saveLog(entry: LogEntry)

    /** Sends the stored entries; an error outcome leaves them stored. */
    suspend fun uploadLogs(): Outcome<*>
}
