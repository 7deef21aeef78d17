/*
 * Renders one pager page of round color swatches from a loaded palette state. Each color on the
 * page becomes a 40dp circle filled with its own color. A selected color gets a 4dp border in
 * selectedColor, and an unselected one gets a 1dp border in unselectedColor. Tapping a swatch
 * first hands its color state to onColorClick. It then launches an animated scroll of the shared
 * pager to that swatch's page in the caller's coroutine scope. One instance is built with the
 * pager state and then invoked once for each page index.
 */
package app.palette

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ColorPagerContent(
    private val data: DesignTextColorUiState.Success,
    private val maxWidth: Dp,
    private val selectedColor: Color,
    private val unselectedColor: Color,
    private val onColorClick: (TextColorState) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
) {
    @Composable
    operator fun invoke(pageIndex: Int) {
        // The same value pads the row and feeds the gap formula below, so the swatches stay evenly
        // spread if it changes.
        val horizontalPadding = 16.dp
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // pageIndex must be a valid index into palettes, or the list lookup throws. Worked
            // example: with maxWidth 360dp, each leading gap is (360 - 32 - 240) / 7 ≈ 12.6dp.
            data.palettes[pageIndex].colors.forEach { color: TextColorState ->
                val colorSize = 40.dp
                // Leading gap that spreads six swatches evenly over the row width
                Box(modifier = Modifier.padding(start = (maxWidth - 2 * horizontalPadding - 6 * colorSize) / 7)) {
                    // The clip comes before the background so the fill is round, and the border is
                    // drawn on the same circle.
                    Box(
                        modifier = Modifier
                            .size(colorSize)
                            .clip(CircleShape)
                            .background(color = Color(color.textColor))
                            .border(
                                width = if (color.isSelected) 4.dp else 1.dp,
                                color = if (color.isSelected) selectedColor else unselectedColor,
                                shape = CircleShape,
                            )
                            .clickable {
                                onColorClick(color)
                                // The scroll is launched after the callback, so it runs once the
                                // click handler returns.
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(pageIndex)
                                }
                            }
                    )
                }
            }
        }
    }
}
