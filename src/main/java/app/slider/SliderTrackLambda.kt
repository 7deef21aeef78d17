/*
 * Draws the slider track through SliderComposables.drawTrack, leaving drawTrack's default height
 * and shape. It picks the enabled or disabled pair of colors from isDisabled, which is fixed when
 * the object is built.
 */
package app.slider

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterial3Api::class)
class SliderTrackLambda(
    private val isDisabled: Boolean,
    private val activeTrackColor: Color,
    private val inactiveTrackColor: Color,
    private val disabledActiveTrackColor: Color,
    private val disabledInactiveTrackColor: Color
) : @Composable (SliderState) -> Unit {
    @Composable
    override fun invoke(sliderState: SliderState) {
        // Only the colors differ between the two branches.
        if (!isDisabled) {
            SliderComposables.drawTrack(
                sliderState = sliderState,
                activeColor = activeTrackColor,
                inactiveColor = inactiveTrackColor
            )
        } else {
            SliderComposables.drawTrack(
                sliderState = sliderState,
                activeColor = disabledActiveTrackColor,
                inactiveColor = disabledInactiveTrackColor
            )
        }
    }
}
