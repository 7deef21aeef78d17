/*
 * Stores one text layer of a design: the text and hint, font URL, alignment, current and default
 * size, RGBA colour and family, a type and an optional PDF URI.
 */
package app.cart3

import app.textlayer.TextAlignment

data class CartItemTextLayerEntity(
    val id: String,
    val positionId: String,
    val positionInView: Int,
    val designInfoId: String,
    val text: String,
    val hint: String,
    val lineHeight: Float,
    val fontUrl: String,
    val alignment: TextAlignment,
    val textSize: Float,
    val defaultTextSize: Float,
    val r: Int,
    val g: Int,
    val b: Int,
    val a: Int,
    val defaultR: Int,
    val defaultG: Int,
    val defaultB: Int,
    val defaultA: Int,
    val family: String,
    val defaultFamily: String,
    val rotation: Float?,
    val pdfUri: String?,
    val type: String,
)
