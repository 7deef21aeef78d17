/*
 * Supplies the building blocks a slider is drawn from: a text indicator, a text label, a thumb and
 * a two-tone track. Each one wraps its content in a Box that takes the caller's modifier. The
 * track is the only one that reads a SliderState, so it redraws as the value moves. The other
 * three take only strings, colors, sizes and shapes.
 */
package app.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
    This class contains composable function to draw slider components
 */

@OptIn(ExperimentalMaterial3Api::class)
object SliderComposables {
    @Composable
    fun drawIndicator(indicatorValue: String, modifier: Modifier = Modifier, style: TextStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Normal)) {
        Box(modifier = modifier) {
            Text(text = indicatorValue, textAlign = TextAlign.Center, style = style)
        }
    }

    @Composable
    fun drawLabel(labelValue: String, modifier: Modifier = Modifier, style: TextStyle, fontFamily: FontFamily?) {
        Box(modifier = modifier) {
            Text(text = labelValue, fontFamily = fontFamily, textAlign = TextAlign.Center, style = style)
        }
    }

    /**
     * The size is a Float read as dp. The default content shows thumbValue as Text, so a caller
     * that passes its own content decides whether thumbValue appears at all.
     */
    @Composable
    fun drawThumb(thumbValue: String, modifier: Modifier = Modifier, color: Color, size: Float = ThumbWidth.value, shape: Shape = CircleShape, content: @Composable () -> Unit = { Text(thumbValue) }) {
        // Clip comes before background, so the color fills only the shape. With the default
        // CircleShape the thumb is a filled circle of size by size dp.
        Box(
            modifier = modifier
                .size(size.dp)
                .clip(shape)
                .background(color)
                .width(IntrinsicSize.Max),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }

    @Composable
    fun drawTrack(sliderState: SliderState, modifier: Modifier = Modifier, activeColor: Color, inactiveColor: Color, height: Float = TrackHeight.value, shape: Shape = CircleShape) {
        // This is the fraction of the range that lies at or below the current value. For example,
        // a range of 0..10 with value 4 gives (4 - 0) / (10 - 0) = 0.4, so the active part covers
        // 40% of the width.
        val offset = (sliderState.value - sliderState.valueRange.start) / (sliderState.valueRange.endInclusive - sliderState.valueRange.start)
        Box(
            modifier = modifier.fillMaxWidth()
                .heightIn(min = height.dp)
                .clip(shape)
                .background(inactiveColor)
        ) {
            // The inner box spans that fraction of the outer width from the start edge and is
            // painted activeColor over the outer inactiveColor background.
            Box(
                modifier = Modifier
                    .fillMaxWidth(offset)
                    .heightIn(min = height.dp)
                    .clip(shape)
                    .background(activeColor)
            )
        }
    }
}
