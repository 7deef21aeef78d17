@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.quarera.pelredor.ui.catalog.soldeto.products

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import coil3.compose.AsyncImage
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import welranix.navigation.NavigateToProductDesignsDetails
import welranix.navigation.ProductCategorySuccess
import welranix.navigation.WelraNixNavigation

/**
 * The product pages of one category of the catalog [catalogName]: the category's name and
 * description over its product pages by rank; a page goes to [onNavigate] as
 * [NavigateToProductDesignsDetails]. A spinner until the category is read.
 */
@Composable
internal fun CustomProductScreen(
    catalogName: String,
    categoryId: String,
    viewModel: CustomProductViewModel? = null,
    onNavigate: (WelraNixNavigation) -> Unit,
) {
    val model = viewModel ?: koinViewModel<CustomProductViewModel> { parametersOf(catalogName, categoryId) }
    val state by model.state.collectAsState()
    val success = state as? ProductCategorySuccess
    if (success == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val category = success.category
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(Dp(LocalSpacing.current.spacing4)),
        verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing4)),
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing1))) {
                Text(category.name, fontWeight = FontWeight.SemiBold, style = LocalTypography.current.textXl)
                Text(category.description, color = Color(LocalColors.current.mutedForeground.toULong()))
            }
        }
        items(category.productPages.sortedBy { it.rank }, key = { it.id }) { page ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onNavigate(NavigateToProductDesignsDetails(page.id)) },
                verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
            ) {
                AsyncImage(
                    model = page.previewUrl,
                    contentDescription = page.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(LocalShapes.current.rounded),
                    contentScale = ContentScale.Crop,
                )
                Text(page.name, style = LocalTypography.current.textLg)
            }
        }
    }
}
