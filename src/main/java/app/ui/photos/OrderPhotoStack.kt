package app.ui.photos

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/**
 * An order's preview photos (image URLs) drawn as a pile: each next photo lies a little lower and
 * further right, on top of the one before.
 */
@Composable
fun OrderPhotoStack(images: List<String>) {
    val shape = RoundedCornerShape(8.dp)
    Box(Modifier.size(80.dp)) {
        images.forEachIndexed { index, url ->
            AsyncImage(
                model = url,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .offset((index * 6).dp, (index * 6).dp)
                    .size(68.dp)
                    .clip(shape)
                    .background(Color.LightGray, shape)
                    .border(1.dp, Color.White, shape),
            )
        }
    }
}
