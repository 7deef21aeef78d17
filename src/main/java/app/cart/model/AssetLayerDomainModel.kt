package app.cart.model

import app.textlayer.ImageType

/**
 * An asset layer of a cart item: its image and the adjustments applied to it. Only the ids are
 * mutable, so the layer wrapper can rewrite them in place.
 */
data class AssetLayerDomainModel(
  var itemId: String,
  var positionId: String,
  val positionInView: Int,
  var designInfoId: String,
  val brightness: Float,
  val contrast: Float,
  val saturation: Float,
  val filterId: String,
  val imageType: ImageType,
  val imageUri: String?,
  val imageWidth: Int?,
  val imageHeight: Int?,
  val rotation: Float?,
  val cropInfo: CropInfoDomainModel? = null
)
