/*
 * Holds an integer region given by origin and size, and precomputes an android.graphics.Rect whose
 * right and bottom edges are x + width and y + height.
 */
package app.frame

import android.graphics.Rect

class Frame(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
) {
    /**
     * The rect is computed once at construction; for example, x=10, y=20, width=100, height=50
     * gives Rect(10, 20, 110, 70).
     */
    val cropRect = Rect(x, y, x + width, y + height)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Frame) return false
        if (x != other.x) return false
        if (y != other.y) return false
        if (width != other.width) return false
        if (height != other.height) return false
        // cropRect is derived from the four fields already compared, so it cannot differ once they
        // match.
        return cropRect == other.cropRect
    }

    override fun hashCode(): Int {
        var result = x.hashCode() * 31
        result = (result + y.hashCode()) * 31
        result = (result + width.hashCode()) * 31
        result = (result + height.hashCode()) * 31
        // Equal frames have equal rects, so adding the rect's hash keeps hashCode consistent with
        // equals.
        return cropRect.hashCode() + result
    }

    override fun toString(): String {
        return "Frame(x=$x, y=$y, width=$width, height=$height, cropRect=$cropRect)"
    }
}
