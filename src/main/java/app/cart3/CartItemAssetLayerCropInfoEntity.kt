/*
 * Crop rectangle of one asset layer, linked through assetLayerId.
 */
package app.cart3

data class CartItemAssetLayerCropInfoEntity(
    val assetLayerId: String,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
)
