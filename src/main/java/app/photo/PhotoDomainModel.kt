/*
 * Holds one photo's media metadata plus its selection and cart flags as a data class value.
 * Display sizes that account for orientation are derived on read, and copyWithSelection changes
 * only the two flags. The secondary constructor fills imageUriString from uri.toString() and sets
 * both flags to false.
 */
package app.photo

import android.net.Uri

data class PhotoDomainModel(
    val uri: Uri,
    val width: Int,
    val height: Int,
    val id: Long,
    val displayName: String,
    val imageUriString: String,
    val size: Double,
    val dateAddedTimestamp: Long,
    val orientation: Int,
    val bucketId: String?,
    val lastModifiedDate: Long,
    val isSelected: Boolean,
    val isAddedToCart: Boolean
) {
    // Computed properties
    val displayWidth: Int get() = if (orientation == 90 || orientation == 270) height else width
    /**
     * Only 90 and 270 swap the sides: width 4000, height 3000 and orientation 90 give
     * displayHeight 4000, while 180 keeps 3000.
     */
    val displayHeight: Int get() = if (orientation == 90 || orientation == 270) width else height
    
    companion object {
        // Create a domain model with updated selection state
        fun copyWithSelection(
            photo: PhotoDomainModel,
            isSelected: Boolean,
            isAddedToCart: Boolean
        ): PhotoDomainModel {
            // copy leaves every other field as it was in photo.
            return photo.copy(isSelected = isSelected, isAddedToCart = isAddedToCart)
        }
    }
    
    // Convenience constructor
    constructor(
        uri: Uri,
        width: Int,
        height: Int,
        id: Long,
        displayName: String,
        size: Double,
        dateAddedTimestamp: Long,
        orientation: Int,
        bucketId: String?,
        lastModifiedDate: Long
    ) : this(
        uri = uri,
        width = width,
        height = height,
        id = id,
        displayName = displayName,
        imageUriString = uri.toString(),
        size = size,
        dateAddedTimestamp = dateAddedTimestamp,
        orientation = orientation,
        bucketId = bucketId,
        lastModifiedDate = lastModifiedDate,
        isSelected = false,
        isAddedToCart = false
    )
}
