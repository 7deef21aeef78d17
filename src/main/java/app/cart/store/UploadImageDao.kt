package app.cart.store

import app.cart3.UploadImageEntity
import app.database.MultiEntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.execSQL
import kotlinx.coroutines.flow.Flow

class UploadImageDao(
    private val usecase: RoomDatabase,
) {
    val insertAdapter: MultiEntityInsertionAdapter = MultiEntityInsertionAdapter(16)

    /** Saves one upload image row, replacing the row of the same image URI. */
    suspend fun saveImage(image: UploadImageEntity) {
        performSuspending(usecase, false, true) { insertAdapter.insert(it, image) }
    }

    /** Reads the upload image rows whose image URI is in [list]. */
    fun findByImageUris(list: List<String>): List<UploadImageEntity> {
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
        return _result as List<UploadImageEntity>
    }

    /** Reads the upload image row of one image URI, or null when there is none. */
    fun findByImageUri(imageUri: String): UploadImageEntity? {
        val _result = performBlocking(
            usecase,
            true,
            false,
            QueryBindingLambda(caseId = 2, sql = "SELECT * FROM uploadImage WHERE imageUri  = ? LIMIT 1", args = listOf(imageUri)),
        )
        return (_result as List<UploadImageEntity>).firstOrNull()
    }

    /** Reads every upload image row. */
    fun getAll(): List<UploadImageEntity> {
        val _result = performBlocking(
            usecase,
            true,
            false,
            QueryBindingLambda(caseId = 2, sql = "SELECT * FROM uploadImage", args = emptyList()),
        )
        return _result as List<UploadImageEntity>
    }

    /** Emits every upload image row, again each time the table changes. */
    fun observeAll(): Flow<List<UploadImageEntity>> =
        createFlow(usecase, false, arrayOf("uploadImage")) {
            QueryBindingLambda(caseId = 2, sql = "SELECT * FROM uploadImage", args = emptyList())(it) as List<UploadImageEntity>
        }

    /** Removes the rows of images whose upload did not finish; finished uploads are kept. */
    suspend fun clearAll() {
        performSuspending(usecase, false, true) { it.execSQL("DELETE FROM uploadImage WHERE uploaded == 0") }
    }
}
