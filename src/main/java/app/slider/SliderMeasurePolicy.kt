/*
 * Measures the slider's children by their layoutId: the thumb, any indicators, the slider and an
 * optional label. It passes the results to SliderPlacementBlock, which places them. The height it
 * reports stacks the label, the slider and the tallest indicator.
 */
package app.slider

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

class SliderMeasurePolicy(
    private val minX: Float,
    private val maxX: Float,
    private val valueRange: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Measure thumb once
        val thumbMeasurable = measurables.first { it.layoutId == SliderComponent.THUMB }
        val thumbPlaceable = thumbMeasurable.measure(constraints)
        // Half the thumb width is where the first indicator is centered, so the evenly spaced
        // points start and end half a thumb in from each edge.
        val thumbOffset = thumbPlaceable.width / 2f

        // Measure indicators once
        val indicatorPlaceables = measurables
            .filter { it.layoutId == SliderComponent.INDICATOR }
            .map { it.measure(constraints) }

        val maxIndicatorHeight = indicatorPlaceables.maxByOrNull { it.height }?.height ?: 0

        // Measure main components
        val sliderMeasurable = measurables.first { it.layoutId == SliderComponent.SLIDER }
        val sliderPlaceable = sliderMeasurable.measure(constraints)
        val trackY = sliderPlaceable.height

        val labelMeasurable = measurables.firstOrNull { it.layoutId == SliderComponent.LABEL }
        val labelPlaceable = labelMeasurable?.measure(constraints)

        // Calculate layout positions
        val result: Int = labelPlaceable?.height ?: 0
        val width = sliderPlaceable.width
        val effectiveWidth = width - 2 * thumbOffset
        // For example, a width of 300 with a 20 px thumb gives thumbOffset 10 and effectiveWidth
        // 280. With valueRange 7 the points are then 40 px apart.
        val distBetweenPoints = effectiveWidth / valueRange
        // Horizontal center of the label
        val labelCenterX = (minX - maxX) * distBetweenPoints + thumbOffset

        // The values go in by position: thumbOffset becomes indicatorStartX, the label height
        // becomes trackY and the slider height becomes indicatorOffsetY. As a result the
        // indicators land just below the slider.
        val placementBlock = SliderPlacementBlock(
            thumbOffset,
            labelPlaceable,
            labelCenterX,
            sliderPlaceable,
            result,
            indicatorPlaceables,
            trackY,
            distBetweenPoints
        )

        // With a 12 px label, a 48 px slider and a 14 px tallest indicator, the height is 12 + 48
        // + 14 = 74.
        return layout(
            width,
            result + trackY + maxIndicatorHeight,
            emptyMap(),
            placementBlock
        )
    }
}
