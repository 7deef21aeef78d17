/*
 * Measures children into wrapping rows. Each child is measured once and stays on the current row
 * while it fits within maxWidth, with mainSpacing between neighbours; otherwise it starts a new
 * row. flushLine closes a row by recording its placeables, height and vertical offset, and folds
 * its width into the widest-row total. measure calls flushLine on each wrap and once more at the
 * end, then hands the rows and their offsets to FlowRowLayout.
 */
package app.core

import kotlin.jvm.internal.Ref
import measure.Measurable
import measure.MeasurePolicy
import measure.MeasureResult
import measure.MeasureScope
import measure.Placeable
import unit.Constraints
import unit.ConstraintsFactory

class FlowRowMeasurePolicy(
    @JvmField val mainSpacing: Float,
    @JvmField val crossSpacing: Float
) : MeasurePolicy {

    override fun measure(
        density: MeasureScope,
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val lines = ArrayList<List<Placeable>>()
        val lineMainAxisSizes = ArrayList<Int>()
        val lineCrossAxisSizes = ArrayList<Int>()
        val mainAxisPosition = Ref.IntRef()
        val crossAxisPosition = Ref.IntRef()
        val crossMax = ArrayList<Placeable>()
        val mainAxisMax = Ref.IntRef()
        val crossAxisMax = Ref.IntRef()
        val childConstraints = ConstraintsFactory.create(constraints.maxWidth, 0, 13)

        // Measure children and distribute them into rows
        measurables.forEach { measurable ->
            val placeable = measurable.measure(childConstraints)
            // A child wraps only when the row already holds something and the child would push
            // past maxWidth, so a child wider than maxWidth still lands on a row alone. Example
            // with maxWidth 100, spacing 8 px and widths 40, 40, 30: 40+8+40=88 fits, but
            // 88+8+30=126 does not, so the rows are 88 and 30 wide.
            if (crossMax.isNotEmpty() &&
                mainAxisMax.element + density.roundToPx(mainSpacing) + placeable.width > constraints.maxWidth
            ) {
                flushLine(
                    lines,
                    crossAxisPosition,
                    density,
                    crossSpacing,
                    crossMax,
                    lineMainAxisSizes,
                    crossAxisMax,
                    lineCrossAxisSizes,
                    mainAxisPosition,
                    mainAxisMax
                )
            }
            if (crossMax.isNotEmpty()) {
                mainAxisMax.element += density.roundToPx(mainSpacing)
            }
            crossMax += placeable
            mainAxisMax.element += placeable.width
            crossAxisMax.element = maxOf(crossAxisMax.element, placeable.height)
        }

        // Flush the last line
        if (crossMax.isNotEmpty()) {
            flushLine(
                lines,
                crossAxisPosition,
                density,
                crossSpacing,
                crossMax,
                lineMainAxisSizes,
                crossAxisMax,
                lineCrossAxisSizes,
                mainAxisPosition,
                mainAxisMax
            )
        }

        // Width is maxWidth whenever that is bounded; only with unbounded width does it become the
        // widest row, never below minWidth.
        val flowHeight = if (constraints.maxWidth == Int.MAX_VALUE)
            maxOf(mainAxisPosition.element, constraints.minWidth) else constraints.maxWidth

        // Total height is the sum of row heights plus crossSpacing between rows; with no children
        // it is just minHeight.
        val crossAxisSize = maxOf(crossAxisPosition.element, constraints.minHeight)

        return density.layout(
            flowHeight,
            crossAxisSize,
            emptyMap(),
            FlowRowLayout(lines, density, mainSpacing, flowHeight, lineCrossAxisSizes)
        )
    }

    companion object {
        /**
         * Closes the current row: stores it with its height and offset, grows the total
         * height and the widest row width, then resets the row.
         */
        @JvmStatic
        fun flushLine(
            lines: ArrayList<List<Placeable>>,
            mainAxisPosition: Ref.IntRef,
            density: MeasureScope,
            spacing: Float,
            lineMainAxisSizes: ArrayList<Placeable>,
            crossAxisMax: ArrayList<Int>,
            lineCrossAxisSizes: Ref.IntRef,
            crossAxisPosition: ArrayList<Int>,
            crossMax: Ref.IntRef,
            mainAxisMax: Ref.IntRef
        ) {
            // As measure passes them, mainAxisPosition is the running total height,
            // lineMainAxisSizes the open row, crossAxisMax the row heights, lineCrossAxisSizes the
            // open row height, crossAxisPosition the row offsets and crossMax the widest row
            // width. Spacing goes only between rows: with crossSpacing 4 px and rows 20 and 10
            // high, the offsets are 0 and 24 and the total is 34.
            if (lines.isNotEmpty()) {
                mainAxisPosition.element += density.roundToPx(spacing)
            }
            // toList copies the row before the clear below empties it.
            lines.add(lineMainAxisSizes.toList())
            crossAxisMax.add(lineCrossAxisSizes.element)
            crossAxisPosition.add(mainAxisPosition.element)
            mainAxisPosition.element += lineCrossAxisSizes.element
            crossMax.element = maxOf(crossMax.element, mainAxisMax.element)
            lineMainAxisSizes.clear()
            mainAxisMax.element = 0
            lineCrossAxisSizes.element = 0
        }
    }
}
