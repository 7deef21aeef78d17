/*
 * Holds one analytics event as an id, event name, timestamp and value map, and prints it under the
 * label LogDomainModel.
 */
package analytics

data class LogEntry(
    val id: String,
    val event: String,
    val timestamp: Long,
    val value: Map<String, Any?>
) {
    override fun toString(): String =
        "LogDomainModel(id=$id, event=$event, timestamp=$timestamp, value=$value)"
}
