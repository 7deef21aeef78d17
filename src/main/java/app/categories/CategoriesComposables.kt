/*
 * Renders the categories screen. CategoriesScreen takes its view model from the current Koin scope
 * unless a caller passes one, registers a lifecycle action built from it, and then hands the click
 * callback to CategoryCard. CategoryCard lays out a two-column lazy grid filled by GridContent,
 * which is built from that callback. SectionHeader is a clickable row that shows an icon and a
 * title string, and reports the resolved title text and the icon id to its callback.
 */
package app.categories

import app.checkout2.NavigateAction
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.theme.ColorTokens
import app.theme.ShapeTokens
import app.theme.Spacing
import com.google.android.gms.internal.measurement.a4_2
import effects.clickableAction
import effects.rememberClick
import graphics.ColorFilter
import graphics.RectangleShape
import grid.FixedColumns
import grid.rememberLazyGridState
import inject.currentKoinScope
import layout.Arrangement
import layout.PaddingValues
import layout.Row
import lifecycle.OnLifecycleEvents
import lists.GridContent
import material.Text
import modifier.Alignment
import modifier.Modifier
import painters.painterResource
import resources.stringResource
import style.TextAlign
import text.FontWeight
import viewmodels.CategoryListViewModel
import widgets.LazyVerticalGrid

@Composable
fun CategoriesScreen(
    categoryListViewModel: CategoryListViewModel = run {
        val scope = currentKoinScope()
        // Keying remember on the scope means the view model is looked up once per scope, not on
        // every recomposition.
        remember(null, scope) { scope.get(CategoryListViewModel::class, null, null) }
    },
    onAction: (OpenCategory) -> Unit,
) {
    // This is remembered against the view model, so OnLifecycleEvents gets the same action object
    // across recompositions until the view model instance changes.
    val onStart = remember(categoryListViewModel) { NavigateAction(categoryListViewModel, 8) }
    OnLifecycleEvents(action = onStart)
    CategoryCard(onAction)
}

@Composable
fun CategoryCard(onCategoryClick: (OpenCategory) -> Unit) {
    // spacing4 is used for all four sides of the content padding and also for the gaps between
    // cells in both directions.
    val spacing = Spacing.spacingKey.current.spacing4
    // The content lambda is remembered per callback, so the grid content is only rebuilt when a
    // different onCategoryClick is passed.
    LazyVerticalGrid(
        columns = FixedColumns(2),
        modifier = androidx.compose.foundation.a_2.b(
            d_2.c(Modifier, 1.0f),
            ColorTokens.colorsKey.current.card,
            RectangleShape,
        ),
        state = rememberLazyGridState(),
        contentPadding = PaddingValues(spacing, spacing, spacing, spacing),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacingKey.current.spacing4),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacingKey.current.spacing4),
        content = remember(onCategoryClick) { GridContent(onCategoryClick, 17) },
    )
}

@Composable
fun SectionHeader(
    title: Int,
    icon: Int,
    onClick: (String, Int) -> Unit,
) {
    // The resource is resolved to text here, so the click callback receives the displayed string
    // rather than the resource id.
    val text = stringResource(title)
    // The key covers all three captured values, so a new title, icon or callback yields a fresh
    // lambda and no stale value is reported.
    val onRowClick = remember(icon, onClick, text) { { onClick(text, icon) } }
    Row(
        modifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(
                d_2.c(Modifier, 1.0f).clickableAction(rememberClick(onRowClick)),
                ColorTokens.colorsKey.current.surface,
                ShapeTokens.shapesKey.current.cardShape,
            ),
            Spacing.spacingKey.current.spacing4,
        ),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacingKey.current.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        a4_2.h(
            painterResource(icon),
            null,
            d_2.m(Modifier, 28),
            colorFilter = ColorFilter(ColorTokens.colorsKey.current.onSurface, 5),
        )
        Text(
            text = text,
            color = ColorTokens.colorsKey.current.onSurface,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign(3),
        )
    }
}
