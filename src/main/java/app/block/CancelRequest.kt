/*
 * Asks to cancel one block by id, recording its priority and creation time.
 */
package app.block

data class CancelRequest(
    val blockId: String,
    val highPriority: Boolean,
    val createdAt: Long = System.currentTimeMillis()
)
