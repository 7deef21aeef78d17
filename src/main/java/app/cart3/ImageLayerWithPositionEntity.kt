/*
 * Pairs an image layer with its page position record.
 */
package app.cart3

data class ImageLayerWithPositionEntity(
    val layer: CartItemImageLayerEntity,
    val position: CartItemDesignPageLayerPositionEntity
)
