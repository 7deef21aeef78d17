/*
 * Holds one cart item as a flat immutable record: the product with its size bounds and outer and
 * inner border ranges, price, currency and quantity, the source image's URI, pixel size and
 * modification time, bleed size, minimum DPI and crop settings.
 */
package app.cart3

import crop.CropMode

/**
 * designInfoId is nullable, so an item can exist without any design attached.
 */
data class CartItemEntity(
    val itemId: String,
    val designInfoId: String?,
    val imageUriString: String,
    val productName: String,
    val productId: String,
    val productSizeMin: Float,
    val productSizeMax: Float,
    val productSizeOuterBorderMinStart: Double,
    val productSizeOuterBorderMinEnd: Double,
    val productSizeOuterBorderMaxStart: Double,
    val productSizeOuterBorderMaxEnd: Double,
    val productSizeInnerBorderMinStart: Double,
    val productSizeInnerBorderMinEnd: Double,
    val productSizeInnerBorderMaxStart: Double,
    val productSizeInnerBorderMaxEnd: Double,
    val price: Double,
    val currency: String,
    val quantity: Int,
    val additionToCartTimestamp: Long,
    val imageWidth: Int,
    val imageHeight: Int,
    val imageLastModifiedDate: Long,
    val bleedSize: Double,
    val minDpi: Int,
    val origin: String,
    val isRemovingValidation: Boolean,
    val cropMode: CropMode,
    val isCustomCrop: Boolean,
)
