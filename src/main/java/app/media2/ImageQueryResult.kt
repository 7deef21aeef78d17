package app.media2

import app.gallery.model.AlbumDomainModel
import app.photo.PhotoDomainModel

/**
 * One MediaStore query of GalleryRepository: how many rows were invalid, the photos kept (newest
 * modified first) and the albums (buckets) they fall in.
 */
data class ImageQueryResult(
    val invalidCount: Int,
    val photos: List<PhotoDomainModel>,
    val albums: List<AlbumDomainModel>,
)
