/*
 * Adds the product details rows to a LazyListScope for ProductDetailsScreen, each row reading from
 * one ProductDetailsSuccess. Choices made in the format row are sent upward as FormatSelected
 * through onEvent. The rows tied to the selected format show new data only when a new product is
 * passed in.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.designer.DesignerAction
import app.designer.FormatSelected
import app.designer.ProductDetailsSuccess
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import com.quarera.pelredor.R

/**
 * The list items, in order, are the name, the selected format's features, the preview row, the
 * formats, the selected format's products with their prices and the button to the designer.
 */
internal fun LazyListScope.catalogItemContent(
    pagerState: PagerState,
    product: ProductDetailsSuccess,
    onEvent: (DesignerAction) -> Unit,
    onNavigateToDesigner: () -> Unit,
) {
    // The name spans the full width with the spacing4 side inset that the other rows also use.
    item {
        Text(
            text = product.name,
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = LocalSpacing.current.spacing4.dp),
            color = Color(LocalColors.current.foreground.toULong()),
            fontWeight = FontWeight.SemiBold,
            style = LocalTypography.current.textXl,
        )
    }
    // The features come from the selected format, so they change with FormatSelected.
    item {
        AttributeList(
            modifier = Modifier.fillMaxWidth().padding(horizontal = LocalSpacing.current.spacing4.dp),
            attributes = product.selectedFormat.info.features
        )
    }
    // A horizontally scrolling row nested in the vertical list. productPreviewItems fills it from
    // the product.
    item {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = LocalSpacing.current.spacing4.dp),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing4.dp),
        ) {
            productPreviewItems(product)
        }
    }
    item {
        // The result of AspectRatioItemContent is invoked with this item scope. Its callback
        // ignores a null option and otherwise emits FormatSelected for the option's format.
        AspectRatioItemContent(product, { option -> option?.let { onEvent(FormatSelected(it.format)) } }, 0)(this)
    }
    // Called directly in the list scope rather than inside item, so it adds its own entries here,
    // between the formats and the button.
    productVariantItems(product, onEvent)
    item {
        // Navigates without sending any DesignerAction through onEvent.
        Button(
            onClick = onNavigateToDesigner,
            modifier = Modifier.fillMaxWidth().padding(horizontal = LocalSpacing.current.spacing4.dp),
        ) {
            Text(stringResource(R.string.catalog_details_select))
        }
    }
}
