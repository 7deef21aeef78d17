package app.memory

import app.photo.PhotoDomainModel

/** A memory: photos of one place and time (MemoryCollector), its cover and the photos still on the device. */
data class MemoryDomainModel(
    val id: Int,
    val title: String,
    val coverPhotoUri: String,
    val photosUri: List<PhotoDomainModel>,
    val date: Long,
)
