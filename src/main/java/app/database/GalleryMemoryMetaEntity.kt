package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

// GalleryMemoryMeta
@Entity(
    tableName = "gallery_memories_meta"
)
data class GalleryMemoryMetaEntity(
    @PrimaryKey
    val id: Int,
    val galleryLatestImageDate: Long
)
