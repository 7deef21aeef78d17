/*
 * Draw callback for a vertical ticket divider centred on the horizontal middle of the canvas. It
 * draws an optional line from the top edge down to startInset, a filled circle of radius gap just
 * below it, and an optional line from under the circle to the bottom edge. highlighted colours the
 * top line and the circle, and endHighlighted colours the bottom line. Every dp value is turned
 * into pixels through the scope's density.
 */
package app.checkout.thankyou

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Offsets and sizes are packed as two float bit patterns in one Long: x in the high half, y in the low half.
class TicketDividerDrawer(
    val hideStart: Boolean,
    val highlighted: Boolean,
    val startInset: Float,
    val gap: Float,
    val hideEnd: Boolean,
    val endHighlighted: Boolean
) : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        val highlighted = this.highlighted
        val startInset = this.startInset
        if (!hideStart) {
            val color = if (highlighted) Color(4292556627L) else Color(4293521138L)
            val width = Float.fromBits((scope.packedSize() shr 32).toInt())
            val two = 2f
            // The top line starts at x = width / 2, y = 0 and ends at y = startInset.
            val lineStart = ((width / two).toRawBits().toLong() shl 32) or
                (0.0f.toRawBits().toLong() and 0xffffffffL)
            val centerX = Float.fromBits((scope.packedSize() shr 32).toInt()) / two
            val insetPx = with(scope) { (startInset).dp.toPx() }
            // Both lines use a 2.dp stroke.
            scope.drawLine(
                color, offsetOf(lineStart),
                offsetOf((centerX.toRawBits().toLong() shl 32) or (insetPx.toRawBits().toLong() and 0xffffffffL)),
                with(scope) { (two).dp.toPx() }
            )
        }
        val color = if (highlighted) Color(4292556627L) else Color(4293521138L)
        val gap = this.gap
        val radius = with(scope) { (gap).dp.toPx() }
        val width = Float.fromBits((scope.packedSize() shr 32).toInt())
        val two = 2f
        val gapPx = with(scope) { (gap).dp.toPx() }
        // Worked example at density 2 with startInset 8 and gap 6: the top line ends at 16 px, and
        // the circle of radius 12 px is centred at y 28 px and spans 16 to 40 px. The bottom line
        // then starts at 40 px, so the circle touches both lines.
        val centerY = with(scope) { (startInset).dp.toPx() } + gapPx
        scope.drawCircle(
            color, radius,
            offsetOf(((width / two).toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL))
        )
        if (!hideEnd) {
            val endColor = if (endHighlighted) Color(4292556627L) else Color(4293521138L)
            val centerX = Float.fromBits((scope.packedSize() shr 32).toInt()) / two
            val doubleGapPx = with(scope) { (gap * two).dp.toPx() }
            val lineTop = with(scope) { (startInset).dp.toPx() } + doubleGapPx
            val lineStart = (centerX.toRawBits().toLong() shl 32) or (lineTop.toRawBits().toLong() and 0xffffffffL)
            val endX = Float.fromBits((scope.packedSize() shr 32).toInt()) / two
            // The low half of the packed size gives the height, so the end line runs to the bottom edge.
            val height = Float.fromBits((scope.packedSize() and 0xffffffffL).toInt())
            val endXBits = endX.toRawBits().toLong()
            // The operands are ORed in the other order here, but the packing is the same: x in the
            // high half and the height as y.
            scope.drawLine(
                endColor, offsetOf(lineStart),
                offsetOf((height.toRawBits().toLong() and 0xffffffffL) or (endXBits shl 32)),
                with(scope) { (two).dp.toPx() }
            )
        }
    }
}

private fun DrawScope.packedSize(): Long =
    (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xffffffffL)

/**
 * toInt keeps only the low 32 bits, which hold y.
 */
private fun offsetOf(packed: Long): Offset =
    Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
