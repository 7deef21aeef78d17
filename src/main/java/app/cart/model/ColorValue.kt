package app.cart.model

/**
 * RGBA colour of a text layer, one int per channel.
 */
data class ColorValue(
  val r: Int,
  val g: Int,
  val b: Int,
  val a: Int
)
