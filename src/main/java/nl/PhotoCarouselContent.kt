/*
 * Renders one slot of a Material 3 carousel, chosen by index. An index inside items shows a
 * cropped photo with a dark gradient and an overlay. The index equal to items.size shows a loading
 * placeholder, but only when showTrailingItem is true. Any other index draws nothing. Tapping a
 * photo slot hands its CarouselPhoto to onItemClick. carouselState and the item scope are only
 * passed on to CarouselItemOverlay.
 */
package nl

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.carousel.CarouselItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.theme.LocalShapes
import app.theme.LocalSpacing
import app.util2.loadingPlaceholder
import app.dispatch3.OverlayTheme
import ts.imageModifier
import y3.CarouselState
import zi.CarouselPhoto

/**
 * The placeholder is reached only if the carousel asks for index items.size, one past the last
 * photo.
 */
class PhotoCarouselContent(
    val items: List<CarouselPhoto>,
    val onItemClick: (CarouselPhoto) -> Unit,
    val showTrailingItem: Boolean,
    val carouselState: CarouselState,
) {
    @Composable
    operator fun CarouselItemScope.invoke(index: Int) {
        // One fixed height is shared by photo slots and the placeholder, so both line up in the
        // row.
        val carouselItemHeight = 175.dp

        // With 3 items and showTrailingItem true, indices 0 to 2 show photos and index 3 shows the
        // placeholder; with it false, index 3 renders nothing.
        if (index < items.size) {
            val item = items[index]
            val imageUrl = remember(item.imageUrl) { item.imageUrl }

            Box(
                modifier =
                    Modifier
                        .height(carouselItemHeight)
                        .maskClip(LocalShapes.current.roundedMd)
                        .clickable { onItemClick(item) },
            ) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = imageModifier().fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )

                // Darkens the lower part of the photo so the overlay stays readable.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f)))),
                )

                Column(
                    modifier =
                        Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .padding(LocalSpacing.current.contentSpacing),
                ) {
                    OverlayTheme {
                        // this@invoke passes the CarouselItemScope, because inside Column the
                        // nearest receiver is the column's own scope.
                        CarouselItemOverlay(carouselState, item, this@invoke)
                    }
                }
            }
        } else if (showTrailingItem && index == items.size) {
            // Placeholder item shown right after the last photo.
            Box(
                Modifier
                    .height(carouselItemHeight)
                    .fillMaxWidth()
                    .loadingPlaceholder(LocalShapes.current.roundedMd)
                    .maskClip(LocalShapes.current.roundedMd),
            )
        }
    }
}
