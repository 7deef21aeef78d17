/*
 * Shows one photo full screen over a translucent backdrop, with a select button beneath it. A tap
 * anywhere on the column calls onSelect. The button appears only while the item's isAddedToCart is
 * false, and pressing it hands the same item to onClick. The image and the button are stacked in a
 * centred column with themed spacing between them.
 */
package nl

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.R
import app.photo.PhotoDomainModel
import app.slider.textButton
import app.theme.LocalColors
import app.theme.LocalShapes
import app.theme.LocalSpacing
import app.util2.clickableWithRipple
import ts.imageModifier

/**
 * Calling the instance inside a composition draws the screen, and item is read on each call, so
 * its isAddedToCart flag decides whether the button is emitted.
 */
class FullScreenPhotoContent(
    val onSelect: () -> Unit,
    val item: PhotoDomainModel,
    val onClick: (PhotoDomainModel) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = LocalColors.current.background.copy(alpha = 0.8f))
                    .clickableWithRipple { onSelect() },
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.contentSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ContentScale.Fit keeps the photo's aspect ratio inside a box 80 percent of the
            // column width, so the picture is scaled down rather than cropped.
            AsyncImage(
                model = item.uri,
                contentDescription = null,
                modifier =
                    imageModifier()
                        .clip(LocalShapes.current.image)
                        .fillMaxWidth(0.8f)
                        .wrapContentSize(),
                contentScale = ContentScale.Fit,
            )

            // The select button is only offered while the photo is not chosen yet.
            if (!item.isAddedToCart) {
                textButton(
                    text = stringResource(R.string.gallery_full_screen_select_button_label),
                    icon = z3_2.o(),
                    onClick = { onClick(item) },
                    modifier = Modifier,
                )
            }
        }
    }
}
