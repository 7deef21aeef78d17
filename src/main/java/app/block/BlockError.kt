/*
 * Pairs a failure with the id of the block that raised it.
 */
package app.block

data class BlockError(
    val blockId: String,
    val error: Throwable
)
