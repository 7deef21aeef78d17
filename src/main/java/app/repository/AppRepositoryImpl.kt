package app.repository

import analytics.LogEntry
import logs.remote.LogsSender
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import remote.ApiSuccess

/**
 * The analytics log store behind [app.install.LogScope]: entries wait in memory until
 * [uploadLogs] hands them to [logsSender]; only a successful send removes them.
 */
class AppRepositoryImpl(private val logsSender: LogsSender) : AppRepository {

    private val pending = mutableListOf<LogEntry>()

    override suspend fun saveLog(entry: LogEntry) {
        synchronized(pending) { pending.add(entry) }
    }

    override suspend fun uploadLogs(): Outcome<*> {
        val batch = synchronized(pending) { pending.toList() }
        if (batch.isEmpty()) return Success(Unit)
        val response = logsSender.sendLogs(batch)
        if (response !is ApiSuccess) {
            return ErrorFailure<Unit>(IllegalStateException("Unable to send logs: $response"), null, null)
        }
        synchronized(pending) { pending.removeAll(batch) }
        return Success(Unit)
    }
}
