/*
 * Holds a floating-point region given by origin and size, and precomputes an
 * android.graphics.RectF whose right and bottom edges are x + width and y + height.
 */
package app.frame

import android.graphics.RectF

class FrameF(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float
) {
    /**
     * The RectF is computed once at construction; for example, x=1.5, y=2, width=3, height=4 gives
     * RectF(1.5, 2, 4.5, 6).
     */
    val cropRectF = RectF(x, y, x + width, y + height)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FrameF) return false
        // Each coordinate is compared with compareTo before the derived RectF is checked.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        if (width.compareTo(other.width) != 0) return false
        if (height.compareTo(other.height) != 0) return false
        return cropRectF == other.cropRectF
    }

    /**
     * The same 31-multiplier scheme as Frame is used here, with the RectF hash added at the end.
     */
    override fun hashCode(): Int {
        var result = x.hashCode() * 31
        result = (result + y.hashCode()) * 31
        result = (result + width.hashCode()) * 31
        result = (result + height.hashCode()) * 31
        return cropRectF.hashCode() + result
    }

    override fun toString(): String {
        return "FrameF(x=$x, y=$y, width=$width, height=$height, cropRectF=$cropRectF)"
    }
}
