package imagecache

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import app.database.MultiEntityInsertionAdapter

/**
 * Dao of the gallery kit's imageCache table; type 2 of MultiEntityInsertionAdapter writes its rows.
 */
class ImageCacheDao(val database: RoomDatabase) {
    val insertAdapter = MultiEntityInsertionAdapter(this, 2)

    /** The row whose cached copy has [imageCacheUri], or null. */
    suspend fun findByCacheUri(imageCacheUri: String): ImageCacheEntity? =
        performSuspending(database, true, false) { connection ->
            val q = connection.prepare("SELECT * FROM imageCache WHERE imageCacheUri =? LIMIT 1")
            try {
                q.bindText(1, imageCacheUri)
                val l0 = getColumnIndexOrThrow(q, "originalImageUri")
                val l = getColumnIndexOrThrow(q, "imageCacheUri")
                val l2 = getColumnIndexOrThrow(q, "imageCacheFileName")
                val l3 = getColumnIndexOrThrow(q, "imageCacheFileDirName")
                val l4 = getColumnIndexOrThrow(q, "imageWidth")
                val l5 = getColumnIndexOrThrow(q, "imageHeight")
                if (q.step()) {
                    ImageCacheEntity(q.getText(l0), q.getText(l), q.getText(l2), q.getText(l3), q.getLong(l4).toInt(), q.getLong(l5).toInt())
                } else {
                    null
                }
            } finally {
                q.close()
            }
        }

    /** Deletes the rows of the source image [originalImageUri]. */
    suspend fun deleteByOriginalUri(originalImageUri: String) {
        performSuspending(database, false, true) { connection ->
            val q = connection.prepare("DELETE FROM imageCache WHERE originalImageUri =?")
            try {
                q.bindText(1, originalImageUri)
                q.step()
            } finally {
                q.close()
            }
        }
    }

    /** Deletes the rows of the cache directory [dirName]. */
    suspend fun deleteByDirName(dirName: String) {
        performSuspending(database, false, true) { connection ->
            val q = connection.prepare("DELETE FROM imageCache WHERE imageCacheFileDirName =?")
            try {
                q.bindText(1, dirName)
                q.step()
            } finally {
                q.close()
            }
        }
    }
}
