package selection.domain

import app.util3.RandomStringGenerator

/**
 * Domain model representing a selected image.
 *
 * @param id The unique identifier for the selected item
 * @param imageUriString The URI string of the image
 * @param imageWidth The width of the image
 * @param imageHeight The height of the image
 * @param selectedTimestamp Timestamp when the image was selected
 * @param origin The origin where the selection was made
 */
data class SelectedItemDomainModel(
    val id: String,
    val imageUriString: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val selectedTimestamp: Long,
    val origin: String
) {
    // Creates a model with a newly generated id
    constructor(
        imageWidth: Int,
        imageHeight: Int,
        selectedTimestamp: Long,
        imageUriString: String,
        origin: String
    ) : this(
        id = RandomStringGenerator.generate(),
        imageUriString = imageUriString,
        imageWidth = imageWidth,
        imageHeight = imageHeight,
        selectedTimestamp = selectedTimestamp,
        origin = origin
    )
}
