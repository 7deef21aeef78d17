/*
 * One logged event: an id, a timestamp, an event name and a string value.
 */
package app.cart3

data class LogEntity(
    val id: String,
    val timestamp: Long,
    val event: String,
    val value: String,
)
