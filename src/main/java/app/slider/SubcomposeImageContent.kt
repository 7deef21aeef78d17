/*
 * Supplies the loading-state slot for a subcomposed async image, drawing an empty square clipped
 * to the theme's rounded shape.
 */
package app.slider

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.ShapeTokens
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * contentPadding becomes both width and height in dp, so 24f gives a 24 by 24 dp square.
 */
fun SubcomposeImageContent(
    contentPadding: Float,
): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier
            .size(contentPadding.dp)
            .clip(ShapeTokens.shapesKey.current.rounded),
    )
}
