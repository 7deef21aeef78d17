package crash

import errors.ErrorReporter
import keyvaluestorage.KeyValueStorage

/** Records a crash so the next launch can report that the previous one crashed. */
class CrashReporter(private val keyValueStorage: KeyValueStorage) {

    fun recordCrash(throwable: Throwable) {
        keyValueStorage.put("crash_recorded", true, Boolean::class)
        ErrorReporter.report(true, throwable)
    }
}
