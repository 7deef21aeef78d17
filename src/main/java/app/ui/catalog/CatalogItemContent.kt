package app.ui.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.designer.ProductDetailsEvents
import app.designer.ProductDetailsSuccess
import app.theme.LocalColors
import app.theme.LocalSpacing
import app.theme.LocalTypography

/**
 * The list items, in order, are the name, the selected format's features and the preview row.
 */
internal fun LazyListScope.catalogItemContent(
    pagerState: PagerState,
    product: ProductDetailsSuccess,
    onEvent: (ProductDetailsEvents) -> Unit,
    onNavigateToDesigner: () -> Unit,
) {
    item {
        Text(
            text = product.name,
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = LocalSpacing.current.spacing4),
            color = LocalColors.current.foreground,
            fontWeight = FontWeight.SemiBold,
            style = LocalTypography.current.title,
        )
    }
    // The features come from the selected format, so they change with PrintFormatSelected.
    item {
        AttributeList(
            modifier = Modifier.fillMaxWidth().padding(horizontal = LocalSpacing.current.spacing4),
            attributes = product.selectedFormat.info.features
        )
    }
    item {
        // A horizontal row can nest inside the vertical list. Content padding lets previews scroll
        // edge to edge while the first and last items stay inset.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = LocalSpacing.current.spacing4),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing4),
        ) {
            productPreviewItems(product)
        }
    }
}
