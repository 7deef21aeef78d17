/*
 * Bundles a cart item with its optional design, its crop info, its pages and three lists of
 * positioned layers.
 */
package app.cart3

data class CartItemWithDesignAndCropAndLayersEntity(
    val cartItem: CartItemEntity,
    val designInfo: CartItemDesignInfoEntity?,
    val cropInfo: CartItemCropInfoEntity,
    val pages: List<CartItemPageInfoEntity>,
    val assetLayers: List<AssetLayerWithPositionEntity>,
    val textLayers: List<TextLayerWithPositionEntity>,
    val imageLayers: List<ImageLayerWithPositionEntity>
)
