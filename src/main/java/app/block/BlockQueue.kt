/*
 * Groups blocks under an id, recording creation time and requiring a connection by default.
 */
package app.block

data class BlockQueue(
    val id: String,
    val createdAt: Long = System.currentTimeMillis(),
    val connectionRequired: Boolean = true,
    val blocks: ArrayList<Block>
)
