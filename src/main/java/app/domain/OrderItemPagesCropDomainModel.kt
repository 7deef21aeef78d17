/*
 * Crop rectangle for a page layer: float x, y, width, height and a mode string.
 */
package app.domain

data class OrderItemPagesCropDomainModel(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val mode: String
)
