/*
 * Stateless Compose building blocks for a product-selection screen: a title row with a close
 * button, a group tile with image and name, a product chip, and a row summing up the quantity and
 * discount for a product. None of them holds selection state. The caller passes `selected` flags
 * and click callbacks and recomposes with new values. Selected items switch to the primary
 * background with onPrimary text, and unselected ones fall back to a surface or unspecified
 * background. Only the buy-more click lambda in `quantityDiscounts` is remembered across
 * recompositions.
 */
package app.qualelia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.designsystem.AppTheme
import app.icons.AppIcons
import app.image.RemoteImage
import app.image.network.ButtonComposable
import app.slider.progressDotsRow
import app.theme.AppTypography
import app.theme.ColorTokens
import app.theme.ShapeTokens
import app.theme.SpacingTokens
import app.util2.clickableWithRipple
import com.quarera.core.model.product.GroupDomainModel
import com.quarera.core.model.product.GroupProductDomainModel
import com.quarera.pelredor.R

/**
 * Shows the title on the left and a round close button on the right. The caller's modifier is
 * placed before the width and padding, so its own settings apply to the outer row.
 */
@Composable
fun titleBar(
    modifier: Modifier,
    title: String,
    onCloseClicked: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = SpacingTokens.spacingKey.current.spacing4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight of 1f lets the title take all width the close button leaves, which pins the
        // button to the end of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            fontWeight = FontWeight.SemiBold,
            style = AppTypography.appShapes.current.textTiny
        )
        // The click handler is applied before `size` and `background`, so the tap target is
        // exactly the 30dp pill-shaped box.
        Box(
            modifier = Modifier
                .clickableWithRipple(onClick = onCloseClicked)
                .size(30.dp)
                .background(
                    ColorTokens.colorsKey.current.surfaceVariant,
                    ShapeTokens.shapesKey.current.pill
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                com.bumptech.glide.d_2.n(),
                com.bumptech.glide.d_2.n().name,
                tint = ColorTokens.colorsKey.current.foreground
            )
        }
    }
}

/**
 * Shows a tile of the group's image above its name, with the name on a highlight pill when
 * selected.
 */
@Composable
fun groupItem(
    model: GroupDomainModel,
    selected: Boolean,
    onClick: () -> Unit
) {
    val name = model.labels.name

    Column(
        modifier = Modifier
            .clickableWithRipple(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.spacing1),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is as wide as the name box and has an aspect ratio of 1.25. For an item width
        // of 100dp it is 80dp tall, and Crop fills that box without letterboxing.
        RemoteImage(
            model.projectionUrl,
            name,
            Modifier
                .width(AppTheme.sizes.itemWidth)
                .aspectRatio(1.25f)
                .clip(AppTheme.shapes.card),
            {},
            ContentScale.Crop
        )
        // Unspecified draws no fill, so an unselected name sits on whatever is behind the tile.
        val backgroundColor = (if (selected) AppTheme.colors.primary else ComposeColor.Unspecified)
        Box(
            modifier = Modifier
                .width(AppTheme.sizes.itemWidth)
                .background(color = backgroundColor, shape = AppTheme.shapes.card)
                .padding(horizontal = AppTheme.spacing.spacing3, vertical = AppTheme.spacing.spacing1)
        ) {
            // One line with an ellipsis keeps long group names from making the tile taller than
            // its neighbours.
            Text(
                text = name,
                color = if (selected) AppTheme.colors.onPrimary else AppTheme.colors.secondary,
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.textSmall
            )
        }
    }
}

/**
 * Shows a pill chip with the product's short name. The click handler comes first in the chain, so
 * the padded area responds to taps as well.
 */
@Composable
fun productItem(model: GroupProductDomainModel, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clickableWithRipple(onClick = onClick)
            .background(
                if (selected) AppTheme.colors.primary else AppTheme.colors.surfaceVariant,
                AppTheme.shapes.card
            )
            .padding(horizontal = AppTheme.spacing.spacing5, vertical = AppTheme.spacing.spacing2)
    ) {
        Text(
            text = model.shortName,
            color = if (selected) AppTheme.colors.onPrimary else AppTheme.colors.secondary,
            fontWeight = FontWeight.SemiBold,
            style = AppTheme.typography.textSmall
        )
    }
}

/**
 * Shows the discount dots next to a column with the selected count, the current price, and
 * possibly a struck-through price. A buy-more pill is added when the row is selected. `price` and
 * `nextDiscount` each pair an amount (first) with a currency string (second).
 */
@Composable
fun quantityDiscounts(
    modifier: Modifier,
    discounts: ArrayList<RaldaVo>,
    productName: String,
    price: Pair<Double, String>,
    nextDiscount: Pair<Double, String>,
    productTypeId: String,
    quantity: Int,
    selectedQuantity: Int,
    selected: Boolean,
    onRaldaVoClicked: (String) -> Unit) {
    // This is the amount from `price`, despite the name, and it is both displayed and compared
    // against the computed price below.
    val cents = price.first
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.spacing.spacing4),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.spacing4)
    ) {
        // The discounts list is handed to the dots row, which is sized to the item width. The null
        // arguments keep that composable's defaults.
        progressDotsRow(null, discounts, AppTheme.sizes.itemWidth, null)
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.spacing1)
        ) {
            // `selectedQuantity` picks the plural form and is also formatted into the text.
            Text(
                text = pluralStringResource(
                    R.plurals.mini_catalog_selected_photo_count,
                    selectedQuantity,
                    selectedQuantity
                ),
                fontWeight = FontWeight.SemiBold,
                style = AppTheme.typography.textTiny
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.spacing3),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The currency goes in as the first format argument and the amount as the second,
                // matching the order the resource string expects.
                Text(
                    text = stringResource(
                        R.string.price_with_currency,
                        price.second,
                        cents
                    )
                )
                val nextPrice = nextDiscount.first
                val currency = nextDiscount.second
                val roundedPrice = ButtonComposable.roundPrice(nextPrice.toDouble())
                // Spreads the rounded next-discount amount over `quantity + selectedQuantity` and
                // scales it back to the selected count. For example, a rounded amount of 12, a
                // quantity of 2 and a selection of 4 give 4 * (12 / 6) = 8.
                val newPrice = selectedQuantity*(roundedPrice / (quantity + selectedQuantity))
                // Show the previous unit-based price struck through when the discount changes it
                if (ButtonComposable.roundPrice(cents.toDouble()) != ButtonComposable.roundPrice(newPrice)) {
                    // Even when the two rounded amounts differ, the struck-through price appears
                    // only for this exact product type id.
                    if (productTypeId == "print_4x6") {
                        Text(
                            text = stringResource(
                                R.string.price_with_currency,
                                currency,
                                ButtonComposable.roundPrice(newPrice)
                            ),
                            color = AppTheme.colors.foreground,
                            textDecoration = TextDecoration.LineThrough
                        )
                    }
                }
            }
            // The buy-more action appears only on the selected row.
            if (selected) {
                // Keyed on the type id and callback, so the same lambda instance is reused until
                // one of them changes. Clicking reports this row's `productTypeId` to the caller.
                val onClick = remember(productTypeId, onRaldaVoClicked) {
                    { onRaldaVoClicked(productTypeId) }
                }
                Row(
                    modifier = Modifier
                        .clickableWithRipple(onClick)
                        .background(AppTheme.colors.accent, AppTheme.shapes.pill)
                        .padding(horizontal = AppTheme.spacing.spacing3, vertical = AppTheme.spacing.spacing1),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.spacing1),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        imageVector = AppIcons.buyMore,
                        contentDescription = AppIcons.buyMore.name,
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.onAccent)
                    )
                    // The product name is inserted into the buy-more label, and the label and
                    // tinted icon share the onAccent color against the accent pill.
                    Text(text = stringResource(R.string.showcase_buy_more, productName),
                        color = AppTheme.colors.onAccent,
                        fontWeight = FontWeight.SemiBold,
                        style = AppTheme.typography.textSmall)
                }
            }
        }
    }
}
