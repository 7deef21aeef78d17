/*
 * Immutable value holder for an item queued for upload, shaped like ImageUploadModel but carrying
 * origin where that class has orderId, and with no fixed compression term. Two instances are equal
 * only when all seven constructor values match. The hash multiplies by 31 at each step in the same
 * field order, so equal instances always hash alike.
 */
package imageupload.model

class UploadItemInfo(
	val imageUriString: String,
	val imageWidth: Int,
	val recommendedWidth: Int,
	val origin: String,
	val selectedProductWidth: Float,
	val selectedProductMinDpi: Int,
	val highPriority: Boolean
) {
	override fun equals(other: Any?): Boolean = when {
		this === other -> true
		other !is UploadItemInfo -> false
		imageUriString != other.imageUriString -> false
		imageWidth != other.imageWidth -> false
		recommendedWidth != other.recommendedWidth -> false
		origin != other.origin -> false
		// compareTo makes NaN equal to NaN, which keeps equality consistent with the Float hash.
		selectedProductWidth.compareTo(other.selectedProductWidth) != 0 -> false
		selectedProductMinDpi != other.selectedProductMinDpi -> false
		else -> highPriority == other.highPriority
	}

	override fun hashCode(): Int {
		var result = imageUriString.hashCode()
		result = result * 31 + imageWidth
		result = result * 31 + recommendedWidth
		result = result * 31 + origin.hashCode()
		result = result * 31 + selectedProductWidth.hashCode()
		result = result * 31 + selectedProductMinDpi
		result = result * 31 + highPriority.hashCode()
		return result
	}

	override fun toString(): String =
		"UploadItemInfo(imageUriString=$imageUriString, imageWidth=$imageWidth, " +
			"recommendedWidth=$recommendedWidth, origin=$origin, " +
			"selectedProductWidth=$selectedProductWidth, selectedProductMinDpi=$selectedProductMinDpi, " +
			"highPriority=$highPriority)"
}
