/*
 * Adapts a composable that takes an index into the slider's lambda shape. It rounds the stored
 * position to an Int and passes that to content, and never reads the SliderState it is given.
 */
package app.slider

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
class SliderContentLambda(
    private val content: @Composable (Int) -> Unit,
    private val position: Float
) : @Composable (SliderState) -> Unit {
    @Composable
    override fun invoke(sliderState: SliderState) {
        // roundToInt rounds ties up, so 2.5 becomes 3. Because position is fixed when the object
        // is built, every call yields the same index.
        val index = position.roundToInt()
        content(index)
    }
}
