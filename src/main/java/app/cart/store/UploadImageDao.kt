package app.cart.store

import app.cart3.UploadImageEntity
import app.database.MultiEntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending

class UploadImageDao(
    private val usecase: RoomDatabase,
) {
    val insertAdapter: MultiEntityInsertionAdapter = MultiEntityInsertionAdapter(16)

    /** Saves one upload image row, replacing the row of the same image URI. */
    suspend fun saveImage(image: UploadImageEntity) {
        performSuspending(usecase, false, true) { insertAdapter.insert(it, image) }
    }

    /** Reads the upload image rows whose image URI is in [list]. */
    fun findByImageUris(list: List<String>): List<UploadImageEntity?> {
        val _sql: String = buildString {
            append("SELECT * FROM uploadImage WHERE imageUri  IN (")
            // One placeholder per URI, so the bound argument count always equals list.size.
            appendPlaceholders(this, list.size)
            append(")")
        }
        // caseId 2 selects the row-reading branch, which yields one UploadImageEntity per matching
        // row.
        val _result = performBlocking(
            usecase,
            true,
            false,
            QueryBindingLambda(caseId = 2, sql = _sql, args = list),
        )
        return _result as List<UploadImageEntity?>
    }
}
