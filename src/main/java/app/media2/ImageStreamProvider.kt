package app.media2

import java.io.InputStream

/** Opens the data of an image URL for GalleryRepository.downloadAndSaveImage; null when it can't. */
fun interface ImageStreamProvider {
    suspend fun openStream(imageUrl: String): InputStream?
}
