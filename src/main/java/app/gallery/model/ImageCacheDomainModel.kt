/*
 * Pairs a source image URI with its cached copy's location and pixel size.
 */
package app.gallery.model

internal data class ImageCacheDomainModel(
    val originImageUriString: String,
    val imageCacheUriString: String,
    val cacheFileName: String,
    val cacheFileDirName: String,
    val width: Int,
    val height: Int
)
