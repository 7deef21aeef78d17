@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.catalog.domain.ProductPageTierDomainModel
import app.designer.DesignerAction
import app.designer.ProductDetailsSuccess
import app.designer.VariantSelected
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import coil3.compose.AsyncImage
import com.quarera.pelredor.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** The selected format's simulated previews, one square picture each. */
internal fun LazyListScope.productPreviewItems(product: ProductDetailsSuccess) {
    items(product.previewImages, key = { it.url }) { preview ->
        AsyncImage(
            model = preview.url,
            contentDescription = null,
            modifier = Modifier.size(240.dp).clip(LocalShapes.current.roundedLg),
            contentScale = ContentScale.Crop,
        )
    }
}

/** The loading skeleton's items: the picture, the name and the features, as plain blocks. */
internal fun LazyListScope.productPlaceholderItems() {
    item { Box(Modifier.fillMaxWidth().aspectRatio(1f).background(Color(LocalColors.current.muted.toULong()))) }
    items(2) {
        Box(
            Modifier
                .padding(horizontal = LocalSpacing.current.spacing4.dp)
                .fillMaxWidth()
                .height(24.dp)
                .background(Color(LocalColors.current.muted.toULong()), LocalShapes.current.rounded)
        )
    }
}

/**
 * The selected format's products, each with its name and first-tier unit price in the page's
 * currency; tapping one selects it.
 */
internal fun LazyListScope.productVariantItems(product: ProductDetailsSuccess, onEvent: (DesignerAction) -> Unit) {
    items(product.availableProductVariants, key = { it.id }) { variant ->
        val selected = variant.id == product.selectedVariantId
        val price = NumberFormat.getCurrencyInstance(Locale.US).apply {
            currency = Currency.getInstance(variant.price.currency)
        }.format((variant.price.tiers.first() as ProductPageTierDomainModel).unitPrice)
        Text(
            text = stringResource(R.string.catalog_details_price, variant.labels.name, price),
            modifier = Modifier
                .padding(horizontal = LocalSpacing.current.spacing4.dp)
                .fillMaxWidth()
                .clickable { onEvent(VariantSelected(variant.id)) }
                .background(
                    Color((if (selected) LocalColors.current.secondary else LocalColors.current.background).toULong()),
                    LocalShapes.current.roundedMd,
                )
                .padding(LocalSpacing.current.spacing3.dp),
            color = Color(LocalColors.current.foreground.toULong()),
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            style = LocalTypography.current.textBase,
        )
    }
}
