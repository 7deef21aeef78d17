/*
 * Draws the 18 dp toggle icon of the mini gallery in a fixed tint, picking the reduce painter when
 * isReduced is true and the expand painter otherwise.
 */
package app.cart5

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quarera.pelredor.R

@Composable
fun ExpandCollapseButton(
    isReduced: Boolean,
    reduceIcon: Painter,
    expandIcon: Painter
) {
    // Both when blocks test the same flag, so the icon and its accessibility text always agree.
    Icon(
        painter = when(isReduced) {
            true -> reduceIcon
            else -> expandIcon
        },
        contentDescription = when(isReduced) {
            true -> stringResource(id = R.string.content_description_mini_gallery_reduce)
            else -> stringResource(id = R.string.content_description_mini_gallery_expand)
        },
        modifier = Modifier.size(18.dp),
        tint = Color(0xFF2F4456)
    )
}
