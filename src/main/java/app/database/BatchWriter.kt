package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.execSQL
import app.repository2.AppUtils

/**
 * Holds the gallery memory adapters and writes batches of gallery memories to the database.
 */
class BatchWriter(val database: RoomDatabase) {
    // The list converter of photosUri.
    val cache = AppUtils
    /**
     * Type 0 writes gallery_memories rows. The owner argument is discarded, so this builds the
     * same adapter as the one-argument constructor.
     */
    val insertAdapter = MultiEntityInsertionAdapter(this, 0)
    /**
     * Type 1 writes gallery_memories_meta rows.
     */
    val metaAdapter = MultiEntityInsertionAdapter(1)
    val deleteAdapter = EntityStatementAdapter(this, 0)

    companion object {
        /**
         * Runs a first write, then writes the [entries] when there are any, all in one
         * transaction.
         */
        @JvmStatic
        suspend fun writeBatch(writer: BatchWriter, entries: List<GalleryMemoryEntity>) {
            performSuspending(writer.database, false, true) {
                it.execSQL("DELETE FROM gallery_memories")

                if (entries.isNotEmpty()) {
                    writer.insertAdapter.insert(it, entries)
                }
            }
        }
    }
}
