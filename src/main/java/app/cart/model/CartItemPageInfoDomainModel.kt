/*
 * Describes one page: its ids, its position and the layers placed on it.
 */
package app.cart.model

data class CartItemPageInfoDomainModel(
  val id: String,
  val designInfoId: String,
  val position: Int,
  val layers: List<CartItemLayer>
)
