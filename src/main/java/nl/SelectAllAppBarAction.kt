/*
 * Draws a text action in the app bar. Its label switches between the select-all and deselect-all
 * strings according to allSelected. The text uses the accent colour and themed horizontal padding,
 * and a tap calls onClick.
 */
package nl

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.quarera.pelredor.R
import app.theme.LocalColors
import app.theme.LocalSpacing
import app.theme.LocalTypography
import app.util2.clickableWithRipple

/** Top app bar action that selects or deselects every photo of the album. */
class SelectAllAppBarAction(
    val onClick: () -> Unit,
    val allSelected: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        val spacing = LocalSpacing.current.horizontalPadding
        val baseModifier =
            Modifier
                .padding(horizontal = spacing)
                .clickableWithRipple(remember(onClick) { { onClick() } })

        Text(
            text =
                stringResource(
                    if (allSelected) R.string.album_details_deselect_all else R.string.album_details_select_all,
                ),
            modifier = baseModifier,
            color = LocalColors.current.accent,
            style = LocalTypography.current.label,
        )
    }
}
