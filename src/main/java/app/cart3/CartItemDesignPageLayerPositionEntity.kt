/*
 * Placement rectangle of a layer, with an additional height value.
 */
package app.cart3

data class CartItemDesignPageLayerPositionEntity(
    val id: String,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    val additionalHeight: Float,
)
