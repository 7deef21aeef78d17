/*
 * Crop rectangle as float x, y, width and height plus a mode string.
 */
package app.domain

data class OrderDetailsCropDomainModel(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val mode: String
)
