/*
 * Holds an album's identity, name, cover image URI, and photo and selection counts.
 */
package app.gallery.model

data class AlbumDomainModel(
    val bucketId: String,
    val name: String,
    val firstImageUriString: String,
    var nbOfImages: Int,
    val selectedPhotosCount: Int,
    val containsPhotosInCart: Boolean
)
