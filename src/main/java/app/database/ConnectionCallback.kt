package app.database

import v6.DatabaseConnection

class ConnectionCallback(
    private val database: ImageDatabase_Impl,
    private val entity: GalleryMemoryEntity,
    private val behavior: Int,
) : Function1<DatabaseConnection, Unit> {
    override fun invoke(connection: DatabaseConnection) {
        // behavior selects which adapter applies the entity on the connection
        when (behavior) {
            // Only 0 inserts; every other value, including negatives, goes to
            // deleteOrUpdateAdapter.
            0 -> database.insertAdapter.insert(connection, entity)
            else -> database.deleteOrUpdateAdapter.handle(connection, entity)
        }
    }
}
