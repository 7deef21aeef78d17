package app.database

import app.common.OrderType
import app.map.update.DispatchLambda
import app.repository2.AppUtils
import app.ui.support2.u_2
import app.ui.compose.a_2

/**
 * Holds the gallery memory adapters and writes batches of gallery memories to the database.
 */
class BatchWriter(val database: u_2) {
    val cache = AppUtils(23)
    /**
     * Type 0 writes gallery_memories rows. The owner argument is discarded, so this builds the
     * same adapter as the one-argument constructor.
     */
    val insertAdapter = MultiEntityInsertionAdapter(this, 0)
    /**
     * Type 1 writes gallery_memories_meta rows.
     */
    val metaAdapter = MultiEntityInsertionAdapter(1)
    val deleteAdapter = MultiEntityDeletionAdapter(this, 0)

    companion object {
        /**
         * Runs a first write in its own transaction, then writes the [entries] in another
         * transaction when there are any.
         */
        @JvmStatic
        suspend fun writeBatch(writer: BatchWriter, entries: List<GalleryMemoryEntity>) {
            a_2.E(writer.database, false, true, OrderType(19))

            if (entries.isNotEmpty()) {
                a_2.E(writer.database, false, true, DispatchLambda(11, writer, entries))
            }
        }
    }
}
