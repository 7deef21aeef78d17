/*
 * Holds an image layer; its three id fields stay mutable for later reassignment.
 */
package app.cart.model

data class CartItemImageLayerDomainModel(
  var id: String,
  var positionId: String,
  val positionInView: Int,
  var designInfoId: String,
  val imageUrl: String,
  val rotation: Float?,
)
