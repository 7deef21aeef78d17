package app.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class NestedFlingConnection(val state: AnchoredDragState) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.y
        // Upward drags are consumed by the sheet before the content scrolls.
        if (delta < 0.0f && source == NestedScrollSource.UserInput) {
            val newOffset = state.newOffsetForDelta(delta)
            val offsetState = state.offsetState
            // A NaN offset counts as 0. From NaN, a new offset of -30 reports -30 consumed.
            val previousOffset = if (!offsetState.floatValue.isNaN()) offsetState.floatValue else 0.0f
            offsetState.floatValue = newOffset
            // Only the distance the offset actually moved is consumed. The rest goes on to the
            // scrolling content.
            return packVerticalOffset(newOffset - previousOffset)
        }
        return Offset.Zero
    }

    fun packVerticalOffset(delta: Float): Offset {
        return Offset(0.0f, delta)
    }

    /**
     * Leftover scroll in either direction moves the sheet, but only for user input, not
     * fling-driven scroll.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (source == NestedScrollSource.UserInput) {
            val delta = available.y
            val newOffset = state.newOffsetForDelta(delta)
            val offsetState = state.offsetState
            val previousOffset = if (offsetState.floatValue.isNaN()) 0.0f else offsetState.floatValue
            offsetState.floatValue = newOffset
            return packVerticalOffset(newOffset - previousOffset)
        }
        return Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        state.settle(available.y)
        // All remaining velocity is reported consumed, so no parent gets it.
        return available
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // With no anchors the minimum is NaN. Every comparison with NaN is false, so the fling
        // passes on untouched.
        val velocity = available.y
        val currentOffset = state.requireOffset()
        // Settle only for upward flings while the sheet is below its highest anchor.
        if (velocity < 0.0f && currentOffset > (state.anchors().anchorMap.values.minOrNull() ?: Float.NaN)) {
            state.settle(velocity)
            return available
        }
        return Velocity.Zero
    }
}
