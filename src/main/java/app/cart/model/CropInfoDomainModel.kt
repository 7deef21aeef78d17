package app.cart.model

/**
 * Crop rectangle of a cart item or of one of its asset layers.
 */
data class CropInfoDomainModel(
  val x: Float,
  val y: Float,
  val w: Float,
  val h: Float
)
