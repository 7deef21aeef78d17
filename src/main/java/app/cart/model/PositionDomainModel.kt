package app.cart.model

/**
 * Position and size of a layer on its page, plus an extra height value. Only the id is mutable, so
 * a layer wrapper can point the layer and its position at the same id.
 */
data class PositionDomainModel(
  var positionId: String,
  val x: Float,
  val y: Float,
  val w: Float,
  val h: Float,
  val additionalHeight: Float
)
