package app.checkout.thankyou

// Offsets and sizes are packed as two float bit patterns in one Long: x in the high half, y in the low half.
class TicketDividerDrawer(
    val hideStart: Boolean,
    val highlighted: Boolean,
    val startInset: Float,
    val gap: Float,
    val hideEnd: Boolean,
    val endHighlighted: Boolean
) : Function1<i2.d_2, Unit> {

    /**
     * Everything is drawn on the vertical centre line, top to bottom: an optional line from 0 to
     * startInset, a circle of radius gap, and an optional line from below the circle to the full
     * height.
     */
    override fun invoke(scope: i2.d_2) {
        val highlighted = this.highlighted
        val startInset = this.startInset
        if (!hideStart) {
            val color = if (highlighted) g2.j0_2.d(4292556627L) else g2.j0_2.d(4293521138L)
            val width = Float.fromBits((scope.d() shr 32).toInt())
            val two = 2f
            // This is the top of the start line: x is half the width and y is 0. For example,
            // width 300 gives (150, 0).
            val lineStart = ((width / two).toRawBits().toLong() shl 32) or
                (0.0f.toRawBits().toLong() and 0xffffffffL)
            val centerX = Float.fromBits((scope.d() shr 32).toInt()) / two
            val insetPx = scope.d0(startInset)
            i2.d_2.b0(
                scope, color, lineStart,
                (centerX.toRawBits().toLong() shl 32) or (insetPx.toRawBits().toLong() and 0xffffffffL),
                scope.d0(two), 0, null, 496
            )
        }
        val color = if (highlighted) g2.j0_2.d(4292556627L) else g2.j0_2.d(4293521138L)
        val gap = this.gap
        val radius = scope.d0(gap)
        val width = Float.fromBits((scope.d() shr 32).toInt())
        val two = 2f
        val gapPx = scope.d0(gap)
        // The centre sits one radius below the end of the start line, so the circle begins where
        // that line stops.
        val centerY = scope.d0(startInset) + gapPx
        i2.d_2.B(
            scope, color, radius,
            ((width / two).toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL),
            null, 120
        )
        if (!hideEnd) {
            // The end segment takes its colour from endHighlighted. The start line and the circle
            // use highlighted instead.
            val endColor = if (endHighlighted) g2.j0_2.d(4292556627L) else g2.j0_2.d(4293521138L)
            val centerX = Float.fromBits((scope.d() shr 32).toInt()) / two
            val doubleGapPx = scope.d0(gap * two)
            val lineTop = scope.d0(startInset) + doubleGapPx
            val lineStart = (centerX.toRawBits().toLong() shl 32) or (lineTop.toRawBits().toLong() and 0xffffffffL)
            val endX = Float.fromBits((scope.d() shr 32).toInt()) / two
            // The low half of d() gives the height, so the end line runs to the bottom edge.
            val height = Float.fromBits((scope.d() and 0xffffffffL).toInt())
            val endXBits = endX.toRawBits().toLong()
            i2.d_2.b0(
                scope, endColor, lineStart,
                (height.toRawBits().toLong() and 0xffffffffL) or (endXBits shl 32),
                scope.d0(two), 0, null, 496
            )
        }
    }
}
