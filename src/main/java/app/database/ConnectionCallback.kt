package app.database

import androidx.sqlite.SQLiteConnection

class ConnectionCallback(
    private val database: BatchWriter,
    private val entity: GalleryMemoryEntity,
    private val behavior: Int,
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        // behavior selects which adapter applies the entity on the connection
        when (behavior) {
            // Only 0 inserts; every other value, including negatives, goes to
            // deleteAdapter.
            0 -> database.insertAdapter.insert(connection, entity)
            else -> database.deleteAdapter.handle(connection, entity)
        }
    }
}
