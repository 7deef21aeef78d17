/*
 * Draws the content of one icon button, choosing its description, size and tint from the integer
 * kind. Kind 0 gets a 24dp icon tinted with the primary color resource. Every other kind gets a
 * 14dp icon in a fixed dark tint, with a different description for 1 than for the rest.
 */
package app.palette

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.quarera.pelredor.R

class ColorButtonContent(private val icon: Painter, private val kind: Int) {
    @Composable
    operator fun invoke() {
        // Any kind that is neither 0 nor 1, including negative values, falls to the else branch.
        when (kind) {
            // Previous colors
            0 -> {
                Icon(painter = icon, contentDescription = stringResource(R.string.content_description_mini_gallery_reduce), modifier = Modifier.size(24.dp), tint = colorResource(R.color.primary))
            }
            // Close
            1 -> {
                Icon(painter = icon, contentDescription = stringResource(R.string.color_selection_close), modifier = Modifier.size(14.dp), tint = Color(0xFF2F4456))
            }
            // More colors
            else -> {
                Icon(painter = icon, contentDescription = stringResource(R.string.content_description_mini_gallery_close), modifier = Modifier.size(14.dp), tint = Color(0xFF2F4456))
            }
        }
    }
}
