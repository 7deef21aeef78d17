@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.quarera.pelredor.ui.catalog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.home.components.CustomizableProductSection
import app.home.components.HomeViewModel
import app.home.components.ProductDetails
import app.home.components.ProductSection
import app.home.components.SelectableProductSize
import app.home.components.ProductsFeed
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import coil3.compose.AsyncImage

/**
 * The catalog tab: the home feed [HomeViewModel] builds (welcome card, the cards and posters
 * categories, the product sections, the coupon), in the order of [ProductsFeed]; a spinner until
 * the first feed is built. A category opens [onCategoryClicked] with its catalog's name, a section's
 * button [onSeeAllClicked] with the catalog's name, a product [onProductClicked] with its id; an
 * opened product shows its details (sizes with their prices) until back.
 */
@Composable
internal fun CatalogScreen(
    homeViewModel: HomeViewModel,
    onSeeAllClicked: (productName: String) -> Unit = {},
    onCategoryClicked: (productName: String, categoryId: String) -> Unit = { _, _ -> },
    onProductClicked: (productId: String) -> Unit = {},
) {
    val state by homeViewModel.uiStateReader.collectAsState()
    val details = state as? ProductDetails
    if (details != null) {
        // Back leaves the product for the feed it was opened from.
        BackHandler { homeViewModel.uiState?.let { homeViewModel.mutableListStateFlow.value = it } }
        ProductDetailsContent(details)
        return
    }
    val feed = state as? ProductsFeed
    if (feed == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = Dp(LocalSpacing.current.spacing4)),
        verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing6)),
    ) {
        feed.welcomeSection?.let { welcome ->
            item {
                Column(Modifier.fillMaxWidth().padding(horizontal = Dp(LocalSpacing.current.spacing4))) {
                    Text(welcome.title, fontWeight = FontWeight.SemiBold, style = LocalTypography.current.textXl)
                    Text(welcome.subtitle, color = Color(LocalColors.current.mutedForeground.toULong()))
                }
            }
        }
        feed.cardsSection?.let { customizableSection(it, onSeeAllClicked, onCategoryClicked) }
        feed.postersSection?.let { customizableSection(it, onSeeAllClicked, onCategoryClicked) }
        feed.bestSellersSection?.let { productSection(it, onProductClicked) }
        feed.couponSection?.let { coupon ->
            item {
                Column(Modifier.fillMaxWidth().padding(horizontal = Dp(LocalSpacing.current.spacing4))) {
                    Text(coupon.sectionTitle, fontWeight = FontWeight.SemiBold, style = LocalTypography.current.textLg)
                    Text(coupon.couponTitle)
                    Text(coupon.couponDescription, color = Color(LocalColors.current.mutedForeground.toULong()))
                    Text(coupon.couponCode, fontWeight = FontWeight.SemiBold)
                }
            }
        }
        feed.wallArtSection?.let { productSection(it, onProductClicked) }
        feed.giftsSection?.let { productSection(it, onProductClicked) }
    }
}

/** A section's title over its categories in a row, then its button. */
private fun LazyListScope.customizableSection(
    section: CustomizableProductSection,
    onSeeAllClicked: (String) -> Unit,
    onCategoryClicked: (String, String) -> Unit,
) {
    item {
        Column(verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2))) {
            Text(section.title, Modifier.padding(horizontal = Dp(LocalSpacing.current.spacing4)), fontWeight = FontWeight.SemiBold, style = LocalTypography.current.textLg)
            LazyRow(
                contentPadding = PaddingValues(horizontal = Dp(LocalSpacing.current.spacing4)),
                horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing4)),
            ) {
                items(section.customizableProductCategories, key = { it.id }) { category ->
                    Tile(category.imageURL, category.title) { onCategoryClicked(section.productName, category.id) }
                }
            }
            TextButton(onClick = { onSeeAllClicked(section.productName) }, modifier = Modifier.padding(horizontal = Dp(LocalSpacing.current.spacing4))) {
                Text(section.buttonLabel)
            }
        }
    }
}

/** A section's title over its products in a row, each with its starting price when it has one. */
private fun LazyListScope.productSection(section: ProductSection, onProductClicked: (String) -> Unit) {
    item {
        Column(verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2))) {
            Text(section.title, Modifier.padding(horizontal = Dp(LocalSpacing.current.spacing4)), fontWeight = FontWeight.SemiBold, style = LocalTypography.current.textLg)
            LazyRow(
                contentPadding = PaddingValues(horizontal = Dp(LocalSpacing.current.spacing4)),
                horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing4)),
            ) {
                items(section.products, key = { it.id }) { product ->
                    Tile(product.previewUrl, product.title, product.fromPrice) { onProductClicked(product.id) }
                }
            }
        }
    }
}

@Composable
private fun Tile(imageUrl: String, title: String, caption: String? = null, onClick: () -> Unit) {
    Column(
        modifier = Modifier.width(136.dp).clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing1)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.size(136.dp).clip(LocalShapes.current.rounded),
            contentScale = ContentScale.Crop,
        )
        Text(title, textAlign = TextAlign.Center, style = LocalTypography.current.textSm)
        caption?.let { Text(it, color = Color(LocalColors.current.mutedForeground.toULong()), style = LocalTypography.current.textSm) }
    }
}

/** An opened product: its preview, name, description and sizes with their first-tier prices. */
@Composable
private fun ProductDetailsContent(details: ProductDetails) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(Dp(LocalSpacing.current.spacing4)),
        verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
    ) {
        item {
            AsyncImage(
                model = details.previewUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().clip(LocalShapes.current.rounded),
                contentScale = ContentScale.Crop,
            )
        }
        item { Text(details.productName, fontWeight = FontWeight.SemiBold, style = LocalTypography.current.textXl) }
        item { Text(details.productDescription, color = Color(LocalColors.current.mutedForeground.toULong())) }
        items(details.productSizeSelector.filterIsInstance<SelectableProductSize>(), key = { it.id }) { size ->
            Text("${size.size} ${size.currency}${size.price}")
        }
    }
}
