/*
 * Holds a text layer's content and styling, keeping a default beside the current size, color and
 * family.
 */
package app.cart.model

import app.textlayer.TextAlignment

/**
 * The id fields and pdfUri are mutable; every other property is fixed at construction.
 */
data class CartItemTextLayerDomainModel(
  var id: String,
  var positionId: String,
  val positionInView: Int,
  var designInfoId: String,
  val text: String,
  val hint: String,
  val alignment: TextAlignment,
  val size: Float,
  val defaultSize: Float,
  val color: ColorValue,
  val defaultColor: ColorValue,
  val family: String,
  val defaultFamily: String,
  val lineHeight: Float,
  val type: String,
  val fontUrl: String,
  val rotation: Float?,
  var pdfUri: String?
)
