/*
 * Holds an image's original and compressed URIs, storage key, sizes, orientation, upload flag and
 * modification time.
 */
package app.cart3

data class UploadImageEntity(
    val imageUriString: String,
    val compressedImageUriString: String,
    val storageKey: String,
    val width: Int,
    val height: Int,
    val initialWidth: Int,
    val orientation: Int,
    val isUploaded: Boolean,
    val recommendedWidth: Int,
    val imageLastModifiedDate: Long,
)
