/*
 * Joins an asset layer with its position and its crop, which may be absent.
 */
package app.cart3

data class AssetLayerWithPositionEntity(
    val layer: CartItemAssetLayerEntity,

    val cropInfo: CartItemAssetLayerCropInfoEntity?,

    val position: CartItemDesignPageLayerPositionEntity,
)
