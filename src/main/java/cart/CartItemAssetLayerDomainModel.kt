/*
 * Holds one asset layer of a cart item's design: its ids, view slot, image adjustments and filter,
 * image source, and optional size, rotation and crop.
 */
package cart

import app.textlayer.CartItemImageType

data class CartItemAssetLayerDomainModel(
    var id: String,
    var positionId: String,
    val positionInView: Int,
    var designInfoId: String,
    val brightness: Float,
    val contrast: Float,
    val saturation: Float,
    val filterId: String,
    val imageType: CartItemImageType,
    val imageUriString: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val rotation: Float?,
    val cropInfo: CartItemAssetCropInfo?,
)
