/*
 * Placement lambda for layout(). It puts the optional label at the top, centered on labelCenterX,
 * and the track at trackY. It then lays the indicators out in a row below the track, each one
 * centered on its point.
 */
package app.slider

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

class SliderPlacementBlock(
    private val indicatorStartX: Float,
    private val startLabel: Placeable?,
    private val labelCenterX: Float,
    private val trackPlaceable: Placeable,
    private val trackY: Int,
    private val indicatorPlaceables: List<Placeable>,
    private val indicatorOffsetY: Int,
    private val indicatorSpacing: Float
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            startLabel?.let {
                // The label is centered on labelCenterX. it.width / 2 is integer division, so a
                // center of 50 with a width of 31 gives 50 - 15 = 35.
                it.placeRelative(
                    (labelCenterX - (it.width / 2)).roundToInt(),
                    0
                )
            }

            trackPlaceable.placeRelative(0, trackY)

            // currentX steps by indicatorSpacing for each indicator in list order, so list order
            // fixes the left-to-right order.
            var currentX = indicatorStartX
            indicatorPlaceables.forEach { placeable ->
                placeable.placeRelative(
                    (currentX - (placeable.width / 2)).roundToInt(),
                    y = indicatorOffsetY + trackY
                )
                currentX += indicatorSpacing
            }
        }
    }
}
