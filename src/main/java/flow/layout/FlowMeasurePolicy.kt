/*
 * Wraps children into rows. Each child is measured once and added to the current row until its
 * width plus spacing would pass maxWidth; flushRow then records the row, its height and its top
 * offset in three index-aligned lists. The layout size comes from sizeMode and the constraints.
 * Each row is then placed along the main axis by arrangement (fallbackArrangement on the last row)
 * and along the cross axis by crossAlignment.
 */
package flow.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/**
 * spacing separates items within a row, and lineSpacing separates rows.
 */
internal class FlowMeasurePolicy(
    private val spacing: Dp,
    private val sizeMode: SizeMode,
    private val lineSpacing: Dp,
    private val arrangement: ArrangementSpec,
    private val fallbackArrangement: ArrangementSpec,
    private val crossAlignment: CrossAxisAlignment
) : MeasurePolicy {

    /** Closes the current row; returns the offset after it and the widest row so far. */
    private fun Density.flushRow(
        rows: ArrayList<List<Placeable>>,
        rowOffsets: ArrayList<Int>,
        rowCrossSizes: ArrayList<Int>,
        currentRow: ArrayList<Placeable>,
        rowCross: Int,
        rowMain: Int,
        cross: Int,
        maxRowMain: Int
    ): Pair<Int, Int> {
        val newMaxRowMain = maxOf(maxRowMain, rowMain)
        var rowOffset = cross
        // Line spacing goes only between rows, so the first row starts exactly at cross.
        if (rows.isNotEmpty()) {
            rowOffset += lineSpacing.roundToPx()
        }
        // The row is copied because currentRow is cleared and reused for the next row.
        rows.add(currentRow.toList())
        rowCrossSizes.add(rowCross)
        rowOffsets.add(rowOffset)
        // The returned offset is the bottom of this row. With first row height 40 it returns 40; a
        // second row of height 30 with 8px line spacing sits at 48 and returns 78.
        rowOffset += rowCross
        currentRow.clear()
        return Pair(rowOffset, newMaxRowMain)
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val rows = arrayListOf<List<Placeable>>()
        val currentRow = arrayListOf<Placeable>()
        val rowCrossSizes = arrayListOf<Int>()
        val rowOffsets = arrayListOf<Int>()
        var maxRowMain = 0
        var cross = 0
        var rowMain = 0
        var rowCross = 0

        val minMainSize = constraints.minWidth
        val maxMainSize = constraints.maxWidth
        val minCrossSize = constraints.minHeight

        // Children get minimum 0 and unbounded height, so they may be narrower than minWidth and
        // as tall as they like.
        val os = Constraints(maxWidth = maxMainSize)

        for (m in measurables) {
            val p = m.measure(os)
            // An empty row always accepts the child, so a child wider than maxMainSize gets a row
            // alone. Example: maxMain 100, rowMain 60, spacing 8, width 40 gives 108 > 100, so the
            // row wraps.
            if (currentRow.isNotEmpty() && (rowMain + spacing.roundToPx() + p.width > maxMainSize)) {
                val (c, mr) = flushRow(rows, rowOffsets, rowCrossSizes, currentRow, rowCross, rowMain, cross, maxRowMain)
                cross = c
                maxRowMain = mr
                rowMain = 0
                rowCross = 0
            }
            if (currentRow.isNotEmpty()) {
                rowMain += spacing.roundToPx()
            }
            currentRow.add(p)
            rowMain += p.width
            rowCross = maxOf(rowCross, p.height)
        }
        // This flushes the trailing row. With no children, rows stay empty and the size falls back
        // to the minimum constraints.
        if (currentRow.isNotEmpty()) {
            val (c, mr) = flushRow(rows, rowOffsets, rowCrossSizes, currentRow, rowCross, rowMain, cross, maxRowMain)
            cross = c
            maxRowMain = mr
        }

        // Expand fills a bounded max width; otherwise the width is the widest row, at least
        // minWidth.
        val mainSize = if (sizeMode == SizeMode.Expand && maxMainSize != Constraints.Infinity) {
            maxMainSize
        } else {
            maxOf(maxRowMain, minMainSize)
        }
        val crossSize = maxOf(cross, minCrossSize)

        return layout(mainSize, crossSize) {
            rows.forEachIndexed { rowIndex, row ->
                // The last row uses the fallback arrangement.
                val arrangementToUse = if (rowIndex < rows.lastIndex) arrangement else fallbackArrangement
                val positions = IntArray(row.size)
                // Each size includes the trailing spacing except the last, so the arrangement
                // treats gaps as part of items; positions is filled in place.
                arrangementToUse.arrangement.arrange(this@measure, mainSize, IntArray(row.size) { row[it].width + if (it < row.lastIndex) spacing.roundToPx() else 0 }, positions)
                row.forEachIndexed { itemIndex, placeable ->
                    val crossOffset = when (crossAlignment) {
                        CrossAxisAlignment.Start -> 0
                        // For a row of height 40 and a child of height 25, 7.5 rounds to 8.
                        CrossAxisAlignment.Center -> ((rowCrossSizes[rowIndex] - placeable.height) / 2f).roundToInt()
                        CrossAxisAlignment.End -> rowCrossSizes[rowIndex] - placeable.height
                    }
                    // placeRelative mirrors the x position in right-to-left layouts.
                    placeable.placeRelative(positions[itemIndex], rowOffsets[rowIndex] + crossOffset)
                }
            }
        }
    }
}
