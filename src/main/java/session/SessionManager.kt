package session

import java.util.UUID
import keyvaluestorage.KeyValueStorage

/** Starts a new session at each app start and counts them. */
class SessionManager(private val keyValueStorage: KeyValueStorage) {

    var sessionId: String? = null
        private set

    var sessionStart: Long = 0L
        private set

    fun initialize() {
        sessionId = UUID.randomUUID().toString()
        sessionStart = System.currentTimeMillis()
        val count = keyValueStorage.get("session_count", 0, Int::class) ?: 0
        keyValueStorage.put("session_count", count + 1, Int::class)
    }
}
