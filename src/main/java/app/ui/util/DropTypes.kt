package app.ui.util

import pricedrop.DropKind
import pricedrop.PriceDropEvent

/**
 * Which price drop a count reaches in the cart's discount header (moved out of UiHelpers.kt, which
 * cannot compile yet; its DropType is pricedrop.PriceDropEvent, kind and range index).
 */
fun findDropType(
    yPosition: Int,
    ranges: List<Pair<Int, Int?>>
): PriceDropEvent {

    // Ranges are checked in list order with inclusive bounds, and the first pair whose end is null
    // returns LastDrop at once, so nothing after it is examined. With
    // [(0,99),(100,199),(200,null)], y=150 gives FirstDrop at 1, while both y=250 and y=-5 give
    // LastDrop at 2. Without a null end, a miss falls through to UpdateProgress at 0.
    val size = ranges.size

    // Check if the yPosition falls within any of the ranges
    for (index in 0..<size) {
        if (ranges[index].second == null) {
            return PriceDropEvent(DropKind.LastDrop, index)
        } else {
            val inRange = yPosition in ranges[index].first..ranges[index].second!!
            // Check if the yPosition falls within the current range
            if (inRange) {
                // If the index is 0, return UpdateProgress as default
                return if (index == 0) {
                    PriceDropEvent(DropKind.UpdateProgress, index)
                } else {
                    // Return different DropKind based on the index
                    when (index) {
                        1 -> PriceDropEvent(DropKind.FirstDrop, index)
                        else -> PriceDropEvent(DropKind.IntermediateDrop, index)
                    }
                }
            }
        }
    }
    // Return the default DropType (UpdateProgress) if no range matches
    return PriceDropEvent(DropKind.UpdateProgress, 0)
}
