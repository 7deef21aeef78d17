/*
 * Writes and deletes rows of the preselectedItems table on [usecase]. Every method runs with the
 * read-only flag false and inside a transaction. The suspend methods use performSuspending.
 * deleteByImagePaths is not suspend and uses performBlocking, so it holds its calling thread until
 * the delete ends. That method builds one placeholder per path and lets QueryBindingLambda case 1
 * bind and run it.
 */
package app.cart.store

import app.database.MultiEntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.execSQL
import app.cart3.SelectedItemEntity

class PreselectedItemDao(
    private val usecase: RoomDatabase,
) {
    val insertAdapter: MultiEntityInsertionAdapter = MultiEntityInsertionAdapter(15)

    /** Saves one preselected item, replacing the row of the same id. */
    suspend fun insert(item: SelectedItemEntity) {
        performSuspending(usecase, false, true) { insertAdapter.insert(it, item) }
    }

    suspend fun insertAll(items: List<SelectedItemEntity>) {
        performSuspending(usecase, false, true) { insertAdapter.insert(it, items) }
    }

    suspend fun deleteByImagePath(imageUriString: String) {
        performSuspending(usecase, false, true) { connection ->
            val q = connection.prepare("DELETE FROM preselectedItems WHERE imagePath =?")
            try {
                // Position 1 matches the single placeholder, and one step runs the delete.
                q.bindText(1, imageUriString)
                q.step()
            } finally {
                q.close()
            }
        }
    }

    suspend fun deleteAll() {
        performSuspending(usecase, false, true) { it.execSQL("DELETE FROM preselectedItems") }
    }

    /** Deletes the preselected items whose image path is in [imageUriStrings]. */
    fun deleteByImagePaths(imageUriStrings: List<String>) {
        val _sql: String = buildString {
            append("DELETE FROM preselectedItems WHERE imagePath IN (")
            appendPlaceholders(this, imageUriStrings.size)
            append(")")
        }
        performBlocking(
            usecase,
            false,
            true,
            QueryBindingLambda(caseId = 1, sql = _sql, args = imageUriStrings),
        )
    }
}
