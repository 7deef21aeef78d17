/*
 * Tap action for an album cover, carrying its name and bucket id.
 */
package app.albums

data class OpenAlbumDetails(
    val albumName: String,
    val albumId: String
) : AlbumAction()
