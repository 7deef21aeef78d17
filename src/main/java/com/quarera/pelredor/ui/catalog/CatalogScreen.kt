package com.quarera.pelredor.ui.catalog

import androidx.compose.runtime.Composable
import app.home.components.HomeViewModel
import app.home.components.renderHomeScreen

/**
 * The catalog tab: the home screen [renderHomeScreen] (HomeComponents) draws from the feed
 * [HomeViewModel] builds (welcome card, order progress, the cards and posters categories, the
 * coupon, the product sections), a placeholder until the first feed is built. A category opens
 * [onCategoryClicked] with its catalog's name, a section's button [onSeeAllClicked] with the
 * catalog's name, a product [onProductClicked] with its id; an opened product shows its sizes until
 * back.
 */
@Composable
internal fun CatalogScreen(
    homeViewModel: HomeViewModel,
    onSeeAllClicked: (productName: String) -> Unit = {},
    onCategoryClicked: (productName: String, categoryId: String) -> Unit = { _, _ -> },
    onProductClicked: (productId: String) -> Unit = {},
    onOrderProgressClicked: (orderId: String) -> Unit = {},
    onSelectButtonClicked: (productId: String, productSizeId: String) -> Unit = { _, _ -> },
) {
    renderHomeScreen(
        homeViewModel,
        onExploreAllCardCategoriesClicked = onSeeAllClicked,
        onProductClicked = onProductClicked,
        onCardCategoryClicked = { productName, category -> onCategoryClicked(productName, category.id) },
        onRaldaVoClicked = {},
        onWelcomeCardClicked = {},
        onCouponClicked = {},
        onProductSizeSelected = { _, _ -> },
        onSelectButtonClicked = onSelectButtonClicked,
        onRaldaVoItemsClicked = {},
        onOrderProgressClicked = onOrderProgressClicked,
        onFaqClicked = {},
    )
}
