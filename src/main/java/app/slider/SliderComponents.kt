package app.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Default for valueRange, so rangeSize below rounds to 10 when the caller gives no range.
 */
private val DefaultValueRange = 0f..10f

/**
 * Matches the default thumb: 26dp tall plus 2dp of padding above and below gives 30dp.
 */
val TrackHeight = 30.dp

/**
 * Width of the default thumb, which the circle clip turns into a pill shape.
 */
val ThumbWidth = 8.dp

@Composable
fun SliderSlot(
    modifier: Modifier,
    width: Float,
    content: @Composable (Int) -> Unit,
) {
    // Centres the content within whatever size the modifier gives the slot.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // roundToInt rounds halves up (3.5 becomes 4) and throws on NaN.
        content(width.roundToInt())
    }
}

/**
 * A slider with a custom thumb and an optional value label.
 *
 * @param value Current value
 * @param enabled Whether the slider is enabled
 * @param onValueChange Callback when value changes
 * @param modifier [Modifier] instance, not applied
 * @param valueRange The range of possible values
 * @param steps Not used
 * @param showLabel Whether to show the value label
 * @param showTrack Not used
 * @param thumbColor Color of the thumb
 * @param disabledThumbColor Color of the thumb when disabled
 * @param activeTrackColor Color of active track segment
 * @param inactiveTrackColor Color of inactive track segment
 * @param disabledActiveTrackColor Color of active track when disabled
 * @param disabledInactiveTrackColor Color of inactive track when disabled
 * @param labelColor Color of the default label text
 * @param labelStyle Style of the default label text
 * @param thumb Thumb composable, given the rounded value
 * @param track Track composable
 * @param valueLabel Not used
 * @param label Label composable, given the rounded value
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Slider(
    value: Float,
    enabled: Boolean,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = DefaultValueRange,
    steps: Int = 1,
    showLabel: Boolean,
    showTrack: Boolean = true,
    thumbColor: Color,
    disabledThumbColor: Color,
    activeTrackColor: Color,
    inactiveTrackColor: Color,
    disabledActiveTrackColor: Color,
    disabledInactiveTrackColor: Color,
    labelColor: Color,
    labelStyle: TextStyle,
    thumb: @Composable (Int) -> Unit = {
        Box(
            Modifier
                .padding(vertical = 2.dp)
                .width(ThumbWidth)
                .height(26.dp)
                .clip(CircleShape)
                .background(
                    if (enabled) {
                        // The default thumb reads enabled and both colours; a custom thumb must
                        // pick its own colours.
                        thumbColor
                    } else {
                        disabledThumbColor
                    }
                )
        )
    },
    track: @Composable (SliderState) -> Unit = { sliderState ->
        SliderDefaults.Track(
            sliderState = sliderState,
            modifier = Modifier.height(TrackHeight),
            enabled = enabled,
            colors = SliderDefaults.colors(
                activeTrackColor = activeTrackColor,
                inactiveTrackColor = inactiveTrackColor,
                disabledActiveTrackColor = disabledActiveTrackColor,
                disabledInactiveTrackColor = disabledInactiveTrackColor,
            ),
        )
    },
    valueLabel: @Composable (Int) -> Unit = {
        Text(text = it.toString())
    },
    label: @Composable (Int) -> Unit = {
        Text(
            text = it.toString(),
            color = labelColor,
            style = labelStyle,
        )
    },
) {
    // A span under 0.5 rounds to 0; a range of 0f..2.4f gives 2.
    val rangeSize = (valueRange.endInclusive - valueRange.start).roundToInt()
    Box(
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        // Label, thumb and slider are positioned by their layout ids.
        Layout(
            content = {
                if (showLabel) {
                    // The label child exists only when showLabel is true, so the measure policy
                    // may see no LABEL child.
                    SliderSlot(
                        modifier = Modifier.layoutId(SliderComponent.LABEL),
                        width = value,
                        content = label,
                    )
                }
                Box(modifier = Modifier.layoutId(SliderComponent.THUMB)) {
                    // The thumb lambda runs here and again inside the Material slider, so it is
                    // composed twice.
                    thumb(value.roundToInt())
                }
                androidx.compose.material3.Slider(
                    value = value,
                    onValueChange = { onValueChange(it) },
                    modifier = Modifier
                        .fillMaxWidth(fraction = 1f)
                        .layoutId(SliderComponent.SLIDER),
                    thumb = { thumb(value.roundToInt()) },
                    track = { track(it) },
                    valueRange = valueRange,
                )
            },
            measurePolicy = SliderMeasurePolicy(value, valueRange.start, rangeSize),
        )
    }
}
