/*
 * Builds a catalog browsing screen in Compose: a loading view, and a product view with a top bar
 * over a vertical list of sections, each holding a horizontal row of category tiles. Data flows
 * from a nullable CatalogSuccess into ProductItem, which splits the catalog into sections and
 * categories, groups categories by section id and hands each group to OptionList, which draws one
 * tile per category through ProductHeader. Taps travel back up as lambdas and reach the caller as
 * ActionCallback values through the single onAction function. Theme values are read through
 * `.current`, with spacing numbers wrapped in Dp and colour values converted with toULong before
 * Color.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.quarera.pelredor.R
import app.catalog.events.CatalogSuccess
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import app.catalog.domain.CatalogV2CategorySummaryDomainModel
import app.catalog.domain.CatalogV2SectionDomainModel
import app.ui.interaction.noRippleClickable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Title block shared by the loading view and the product list: a semibold heading over a muted
 * description, inset horizontally by spacing4.
 */
@Composable
private fun CatalogListScreen() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dp(LocalSpacing.current.spacing4)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.catalog_list_title),
            fontWeight = FontWeight.SemiBold,
            style = LocalTypography.current.textXl,
        )

        Text(
            text = stringResource(id = R.string.catalog_list_description),
            color = Color(LocalColors.current.mutedForeground.toULong())
        )
    }
}

/**
 * Loading view: the title block followed by a spinner, as two items of a full-screen lazy column
 * spaced by spacing4.
 */
@Composable
public fun LoadingScreen() {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing4)),
    ) {
        item { CatalogListScreen() }
        item { CircularProgressIndicator() }
    }
}

// Top bar with two actions, followed by the weighted catalog list
@Composable
fun ProductItem(
    catalog: CatalogSuccess?,
    productName: String,
    onAction: (ActionCallback) -> Unit
) {
    // The column fills the screen on the card background; the top bar keeps its natural height and
    // the list below gets the rest.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(LocalColors.current.card.toULong())),
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dp(LocalSpacing.current.spacing2))
        ) {

            IconButton(onClick = {
                onAction(ActionCallback.Primary)
            }) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }

            // The secondary action's button reuses the list title string as its label.
            Button(onClick = {
                onAction(ActionCallback.Secondary)
            }) {
                Text(stringResource(R.string.catalog_list_title))
            }
        }

        // weight(1f) gives the lazy list exactly the height the top bar leaves, so it scrolls
        // inside the column instead of being measured with unbounded height.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(vertical = Dp(LocalSpacing.current.spacing4)),
            verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing4)),
        ) {
            item { CatalogListScreen() }
            // A null catalog gives an empty section list, so only the title block and no sections
            // are shown.
            // The catalog keeps its sections and categories in two lists; a section's row holds
            // the categories naming its id.
            val categories = catalog?.catalog?.categories.orEmpty().filterIsInstance<CatalogV2CategorySummaryDomainModel>()
            // Each section becomes one lazy item, and a section with no matching categories still
            // shows its name over an empty row. The selection callback adds productName, so the
            // caller receives both the product and the chosen category.
            items(catalog?.catalog?.sections.orEmpty().filterIsInstance<CatalogV2SectionDomainModel>()) { section ->
                OptionList(
                    section = section,
                    list = categories.filter { it.section == section.id },
                    onSelect = { category ->
                        onAction(ActionCallback.CategorySelected(productName, category))
                    }
                )
            }
        }
    }
}

/**
 * Tile for one category: a 110 dp cropped image with a spinner while it loads, and the name below
 * it; a tap anywhere on the tile calls onAction with no ripple.
 */
@Composable
private fun ProductHeader(
    domain: CatalogV2CategorySummaryDomainModel,
    onAction: () -> Unit
) {
    Column(
        modifier = Modifier.noRippleClickable(onAction),
        verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing1)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The subcompose image lets the loading slot hold a composable indicator; the URL comes
        // from previewUrl, and the name doubles as the content description.
        SubcomposeAsyncImage(
            model = domain.previewUrl,
            contentDescription = domain.name,
            modifier = Modifier
                .size(110.dp)
                .clip(LocalShapes.current.rounded),
            loading = { CircularProgressIndicator() },
            contentScale = ContentScale.Crop,
        )

        Text(
            text = domain.name,
            modifier = Modifier.width(110.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.textSm,
        )
    }
}

/**
 * One section: its name as a heading, then a horizontally scrolling row of category tiles, with a
 * tap on a tile passing that category to onSelect.
 */
@Composable
private fun OptionList(
    section: CatalogV2SectionDomainModel,
    list: List<CatalogV2CategorySummaryDomainModel>,
    onSelect: (CatalogV2CategorySummaryDomainModel) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing4))) {
        Text(
            text = section.name,
            modifier = Modifier.padding(horizontal = Dp(LocalSpacing.current.spacing4)),
            fontWeight = FontWeight.SemiBold,
            style = LocalTypography.current.textLg,
        )

        LazyRow(
            contentPadding = PaddingValues(horizontal = Dp(LocalSpacing.current.spacing4)),
            horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing4)),
        ) {
            // Each tile's callback captures its own item, so a tap reports that tile's category.
            items(list) { item ->
                ProductHeader(
                    domain = item,
                    onAction = { onSelect(item) }
                )
            }
        }
    }
}
