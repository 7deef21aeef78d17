/*
 * Describes one image for upload: its sizes, orientation, modification time, source and compressed
 * URIs, storage key and upload flag. equals stays the data-class one over all ten fields, so it
 * still agrees with the hashCode below, which covers the same ten.
 */
package app.upload.domain

data class UploadImageDomainModel(
    val width: Int,
    val height: Int,
    val initialWidth: Int,
    val orientation: Int,
    val recommendedWidth: Int,
    val lastModifiedDate: Long,
    val imageUriString: String,
    val compressedImageUriString: String,
    val storageKey: String,
    val isUploaded: Boolean,
) {
    // Hashes and prints the fields in their stored order, not in constructor order.
    override fun hashCode(): Int {
        // Each step computes 31 * result + the next field, so the order of fields changes the
        // final hash.
        var result = imageUriString.hashCode()
        result = 31 * result + compressedImageUriString.hashCode()
        result = 31 * result + storageKey.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + initialWidth
        result = 31 * result + orientation
        result = 31 * result + recommendedWidth
        result = 31 * result + isUploaded.hashCode()
        // Long.hashCode xors the upper and lower 32 bits of the timestamp.
        result = 31 * result + lastModifiedDate.hashCode()
        return result
    }

    override fun toString(): String =
        "UploadImageDomainModel(imageUriString=$imageUriString, compressedImageUriString=$compressedImageUriString, " +
            "storageKey=$storageKey, width=$width, height=$height, initialWidth=$initialWidth, " +
            "orientation=$orientation, recommendedWidth=$recommendedWidth, isUploaded=$isUploaded, " +
            "lastModifiedDate=$lastModifiedDate)"
}
