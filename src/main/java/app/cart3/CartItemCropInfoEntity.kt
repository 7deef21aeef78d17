/*
 * Crop rectangle of a whole cart item, linked through cartItemId.
 */
package app.cart3

data class CartItemCropInfoEntity(
    val cartItemId: String,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
)
