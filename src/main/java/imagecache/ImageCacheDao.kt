package imagecache

import androidx.room.RoomDatabase
import app.database.MultiEntityInsertionAdapter

/**
 * Dao of the gallery kit's imageCache table; type 2 of MultiEntityInsertionAdapter writes its rows.
 */
class ImageCacheDao(val database: RoomDatabase) {
    val insertAdapter = MultiEntityInsertionAdapter(this, 2)
}
