/*
 * Holds a layer position's id, its x, y, w and h values, and an additional height.
 */
package cart

data class CartItemDesignPageLayerPositionDomainModel(
    var id: String,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    val additionalHeight: Float,
)
