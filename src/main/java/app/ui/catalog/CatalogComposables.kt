/*
 * Draws the product details screen and its loading placeholder with Compose, taking colors,
 * shapes, spacing and text styles from the theme's composition locals. ProductDetailsScreen puts a
 * back button over a scrolling LazyColumn that catalogItemContent fills. ProductHeader uses the
 * same stacking, but fills the list with placeholder items and adds a shimmer circle. No state
 * changes here: a tapped format becomes a FormatSelected action passed up through onEvent. What is
 * shown as selected comes only from the parameters.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.catalog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.catalog.domain.ProductPageProductsWithFormatDomainModel
import app.designer.AspectRatioOption
import app.designer.DesignerAction
import app.designer.FormatKind
import app.designer.FormatSelected
import app.designer.ProductDetailsSuccess
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import app.util2.shimmer
import com.quarera.pelredor.R

/**
 * Must be called inside a Row, because weight(1f) gives each format item an equal share of the
 * row's width. Tapping only emits FormatSelected with this option's format. The highlight comes
 * from the selected parameter, so it changes only when the caller recomposes with a new value. A
 * null productInfo means no size caption is shown.
 */
@Composable
fun RowScope.ProductFormatItem(
    productInfo: ProductPageProductsWithFormatDomainModel?,
    productFormat: AspectRatioOption,
    selected: Boolean,
    onEvent: (DesignerAction) -> Unit
) {
    Row(
        modifier = Modifier
            .weight(1f)
            .clickable(onClick = { onEvent(FormatSelected(productFormat.format)) })
            .background(
                color = Color((if (selected) LocalColors.current.primary else LocalColors.current.background).toULong()),
                shape = LocalShapes.current.roundedMd,
            )
            .padding(horizontal = LocalSpacing.current.spacing3.dp, vertical = LocalSpacing.current.spacing2.dp),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(productFormat.iconRes),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
        )
        Column {
            Text(
                text = stringResource(productFormat.titleRes),
                color = Color((if (selected)
                    LocalColors.current.primaryForeground
                else LocalColors.current.foreground).toULong()),
                fontWeight = FontWeight.SemiBold,
                style = LocalTypography.current.textBase,
            )
            // Only Card formats show a size caption. The min size is printed as the width and the
            // max as the height, so a size of 10.0 by 15.0 reads as 10 and 15.
            if (productFormat.kind == FormatKind.Card) {
                // Whole-number dimensions are shown without a decimal part
                val width = productInfo?.products?.firstOrNull()?.specs?.size?.min
                // With 10.0 this gives "10" and with 10.5 it gives "10.5". With no first product
                // or no size, the caption is not shown.
                val widthText = (if (width == width?.toInt()?.toFloat()) width?.toInt() else width).toString()
                val height = productInfo?.products?.firstOrNull()?.specs?.size?.max
                // The height is rounded the same way as the width. Its text is built even when the
                // height is null, but it is only shown after the null check below.
                val heightText = (if (height == height?.toInt()?.toFloat()) height?.toInt() else height).toString()
                if (width != null && height != null) {
                    Text(
                        text = stringResource(R.string.catalog_details_product_size, widthText, heightText),
                        color = Color((if (selected)
                            LocalColors.current.primaryForeground
                        else LocalColors.current.mutedForeground).toULong()),
                        style = LocalTypography.current.textSm,
                    )
                }
            }
        }
    }
}

/**
 * Loading placeholder for ProductDetailsScreen. It uses the same full-size Box and spaced
 * LazyColumn, fills the list with placeholder items, and draws a 48 dp round shimmer above it with
 * the back button's padding.
 */
@Composable
fun ProductHeader() {
    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing4.dp),
        ) {
            productPlaceholderItems()
        }
        Box(
            Modifier
                .padding(LocalSpacing.current.spacing4.dp)
                .size(48.dp)
                .shimmer(LocalShapes.current.roundedFull)
        )
    }
}

/**
 * Shows one column per map entry, each taking an equal share of the row. The key is used as a
 * string resource and the value as a drawable resource, so both must be valid resource IDs.
 * Columns follow the map's iteration order, and an empty map leaves an empty row.
 */
@Composable
fun AttributeList(modifier: Modifier, attributes: Map<Int, Int>) {
    Row(modifier) {
        attributes.entries.forEach { attribute ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(LocalSpacing.current.spacing2.dp),
                verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(attribute.value),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                )
                Text(
                    text = stringResource(attribute.key),
                    color = Color(LocalColors.current.mutedForeground.toULong()),
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.textBase,
                )
            }
        }
    }
}

/**
 * The back button is declared after the list inside the Box, so it is drawn over the list and
 * stays in place while the list scrolls. Format taps go through onEvent, while the select button
 * calls onNavigateToDesigner directly.
 */
@Composable
public fun ProductDetailsScreen(
    product: ProductDetailsSuccess,
    onEvent: (DesignerAction) -> Unit,
    onNavigateToDesigner: () -> Unit,
    onBack: () -> Unit,
) {
    // The page count is given as a lambda, so the pager reads the current number of preview images
    // instead of a value captured once.
    val pagerState = rememberPagerState(pageCount = { product.previewImages.size })
    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing4.dp),
        ) {
            catalogItemContent(pagerState, product, onEvent, onNavigateToDesigner)
        }
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .padding(LocalSpacing.current.spacing4.dp)
                .background(Color(LocalColors.current.muted.toULong()), LocalShapes.current.roundedFull),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
            )
        }
    }
}
