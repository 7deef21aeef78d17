package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

// GalleryMemory
@Entity(
    tableName = "gallery_memories"
)
/**
 * An id of 0 is inserted as NULL, which lets SQLite generate the key.
 */
data class GalleryMemoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val title: String,
    val coverPhotoUri: String,
    val photosUri: List<String>?,
    val date: Long
)
