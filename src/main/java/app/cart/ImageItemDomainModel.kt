/*
 * Holds an image's URI string, pixel size and origin.
 */
package app.cart

data class ImageItemDomainModel(
  val imageUriString: String,
  val imageHeight: Int,
  val imageWidth: Int,
  val origin: String,
)
