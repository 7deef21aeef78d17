/*
 * Stored image layer of a cart item: its position link, slot index, colour adjustments, filter and
 * image type. The image source, size and rotation may be null.
 */
package app.cart3

import app.textlayer.ImageType

data class CartItemAssetLayerEntity(
    val id: String,
    val positionId: String,
    val positionInView: Int,
    val designInfoId: String,
    val brightness: Float,
    val contrast: Float,
    val saturation: Float,
    val filterId: String,
    val imageType: ImageType,
    val imageUri: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val rotation: Float?,
)
