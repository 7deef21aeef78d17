/*
 * Immutable value holder describing one image to upload, with field-by-field equality, a matching
 * hash and a readable string form. Equality covers all seven constructor values. The hash and the
 * string also fold in a fixed compression quality of 80, which is the same for every instance and
 * so never breaks the equals–hashCode contract.
 */
package imageupload.model

class ImageUploadModel(
	val imageUriString: String,
	val initialWidth: Int,
	val recommendedWidth: Int,
	val orderId: String,
	val selectedProductWidth: Float,
	val selectedProductMinDpi: Int,
	val highPriority: Boolean
) {
	override fun equals(other: Any?): Boolean = when {
		this === other -> true
		other !is ImageUploadModel -> false
		imageUriString != other.imageUriString -> false
		initialWidth != other.initialWidth -> false
		recommendedWidth != other.recommendedWidth -> false
		orderId != other.orderId -> false
		// Comparing through compareTo treats two NaN widths as equal and 0.0 and -0.0 as
		// different, which matches how the Float hash below behaves.
		selectedProductWidth.compareTo(other.selectedProductWidth) != 0 -> false
		selectedProductMinDpi != other.selectedProductMinDpi -> false
		else -> highPriority == other.highPriority
	}

	override fun hashCode(): Int {
		val compressionQuality = 80
		var result = imageUriString.hashCode()
		result = result * 31 + initialWidth
		result = result * 31 + recommendedWidth
		result = result * 31 + compressionQuality
		result = result * 31 + orderId.hashCode()
		result = result * 31 + selectedProductWidth.hashCode()
		result = result * 31 + selectedProductMinDpi
		result = result * 31 + highPriority.hashCode()
		return result
	}

	override fun toString(): String =
		"ImageUploadModel(imageUriString=$imageUriString, initialWidth=$initialWidth, " +
			"recommendedWidth=$recommendedWidth, compressionQuality=80, orderId=$orderId, " +
			"selectedProductWidth=$selectedProductWidth, selectedProductMinDpi=$selectedProductMinDpi, " +
			"highPriority=$highPriority)"
}
