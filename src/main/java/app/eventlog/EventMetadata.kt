/*
 * Data class holding a session id, a Long timestamp and extra keyed values.
 */
package app.eventlog

data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, Any?>
)
