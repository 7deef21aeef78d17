package app.cart.store

import app.database.MultiEntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking

class PreselectedItemDao(
    private val usecase: RoomDatabase,
) {
    private val cache: MultiEntityInsertionAdapter = MultiEntityInsertionAdapter(15)

    /** Deletes the preselected items whose image path is in [imageUriStrings]. */
    fun deleteByImagePaths(imageUriStrings: List<String>) {
        val _sql: String = buildString {
            append("DELETE FROM preselectedItems WHERE imagePath IN (")
            // One placeholder per path, so the bound argument count always equals
            // imageUriStrings.size. The paths never enter the SQL text.
            appendPlaceholders(this, imageUriStrings.size)
            append(")")
        }
        // caseId 1 takes the same execute branch as 0, so the result here is Unit.
        performBlocking(
            usecase,
            false,
            true,
            QueryBindingLambda(caseId = 1, sql = _sql, args = imageUriStrings),
        )
    }
}
