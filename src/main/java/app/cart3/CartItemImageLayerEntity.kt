/*
 * An image layer tied to a design and a position; rotation may be null.
 */
package app.cart3

data class CartItemImageLayerEntity(
    val id: String,
    val positionId: String,
    val positionInView: Int,
    val designInfoId: String,
    val imageUrl: String,
    val rotation: Float?,
)
