package photos

import app.list.DiffItem

/**
 * UI model for displaying an image
 */
data class ImageUiModel(
    val id: String,
    val imageUriString: String,
    val displayName: String,
    val size: Double,
    val width: Int,
    val height: Int,
    val isSelected: Boolean = false,
    val isAddedToCart: Boolean = false,
    val isRemoveSelected: Boolean = false,
    val isCurrentSelected: Boolean = false,
    val lastModifiedDate: Long
) : DiffItem {
    /**
     * All fields are compared, so models differing in any field count as different content.
     */
    override fun areContentsTheSame(any: DiffItem): Boolean {
        any as ImageUiModel
        return any == this
    }

    /**
     * The four flags except isSelected are left out; both casts throw ClassCastException for any
     * other DiffItem type.
     */
    override fun areItemsTheSame(any: DiffItem): Boolean {
        any as ImageUiModel
        return any.imageUriString == imageUriString &&
                any.id == id &&
                any.displayName == displayName &&
                any.size == size &&
                any.width == width &&
                any.height == height &&
                any.isSelected == isSelected &&
                any.lastModifiedDate == lastModifiedDate
    }

    // Sum of the non-boolean fields' hashes
    override fun hashCode(): Int =
        id.hashCode() + imageUriString.hashCode() + displayName.hashCode() + size.hashCode() +
                width.hashCode() + height.hashCode() + lastModifiedDate.hashCode()
}
