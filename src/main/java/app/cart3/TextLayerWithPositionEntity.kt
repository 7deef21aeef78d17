/*
 * Pairs a cart item text layer with its design page position.
 */
package app.cart3

data class TextLayerWithPositionEntity(
    val layer: CartItemTextLayerEntity,
    val position: CartItemDesignPageLayerPositionEntity
)
