/*
 * One page of a design, with its position and the ids of its layers.
 */
package app.cart3

data class CartItemPageInfoEntity(
    val id: String,
    val designInfoId: String,
    val position: Int,
    val layersIds: List<String>,
)
