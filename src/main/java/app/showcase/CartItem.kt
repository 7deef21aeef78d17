/*
 * Holds one cart entry: product, source image and its pixel size, DPI and bleed values, quantity,
 * crop settings and the time it was added in milliseconds.
 */
package app.showcase

import app.crop2.CropInfo
import crop.CropMode

data class CartItem(
    val itemId: String,
    val productId: String,
    val imageUriString: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val minDpi: Int,
    val bleedSize: Float,
    val quantity: Int,
    val cropInfo: CropInfo,
    val cropMode: CropMode,
    val addedTimestampInMilliseconds: Long,
    val origin: String = "cartItem"
)
