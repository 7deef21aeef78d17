/*
 * Draws a vertical separator into a DrawScope, with every shape sized from the canvas width. It
 * places a half-disc hanging from the top edge, a half-disc resting on the bottom edge, and a
 * column of round dots between them.
 */
package app.home.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * lineColor fills both half-discs, and gapColor colours the dots.
 */
class DashedDividerDraw(
    private val lineColor: Color,
    private val gapColor: Color
) : (DrawScope) -> Unit {

    /**
     * The dash intervals are zero-length with a 7.5dp gap, so each dash is drawn only as its round
     * 3dp cap, giving a dot every 7.5dp. The line starts 1.5dp, half the stroke, below the top
     * half-disc so the first dot does not overlap it. For example, with a width of 20px and a
     * height of 100px, the half-discs cover 0–10px and 90–100px, and the dots run from 10px plus
     * 1.5dp down to 90px.
     */
    override fun invoke(customLog: DrawScope) {
        val orderProgress = customLog
        // Lower half of a circle hanging from the top edge
        orderProgress.drawArc(
            color = lineColor,
            startAngle = 0f,
            sweepAngle = 180f,
            useCenter = true,
            topLeft = Offset(0f, -(orderProgress.size.width / 2f)),
            size = Size(orderProgress.size.width, orderProgress.size.width)
        )
        // Dotted vertical line between the two half circles
        orderProgress.drawLine(
            color = gapColor,
            start = Offset(
                orderProgress.size.width / 2f,
                orderProgress.run { 1.5.dp.toPx() } + (orderProgress.size.width / 2f + 0f)
            ),
            end = Offset(
                orderProgress.size.width / 2f,
                orderProgress.size.height - orderProgress.size.width / 2f
            ),
            strokeWidth = orderProgress.run { 3.dp.toPx() },
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(0f, orderProgress.run { 7.5.dp.toPx() }),
                0f
            )
        )
        // Upper half of a circle standing on the bottom edge
        orderProgress.drawArc(
            color = lineColor,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = true,
            topLeft = Offset(0f, orderProgress.size.height - orderProgress.size.width / 2f),
            size = Size(orderProgress.size.width, orderProgress.size.width)
        )
    }
}
