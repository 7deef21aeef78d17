package com.quarera.pelredor.ui.catalog.soldeto.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.catalog.ActionCallback
import app.catalog.LoadingScreen
import app.catalog.ProductItem
import app.catalog.events.CatalogSuccess
import app.catalog.events.NavigateToCategory
import app.catalog.events.StateViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The categories of the catalog named [productName] (its sections, each a row of category cards):
 * the loading list until [StateViewModel] has read the catalog. A category card goes to
 * [onNavigate] as [NavigateToCategory]; the close icon and the title button as their
 * [ActionCallback].
 */
@Composable
fun CustomProductListScreen(
    productName: String,
    viewModel: StateViewModel? = null,
    onNavigate: (Any) -> Unit,
) {
    val model = viewModel ?: koinViewModel<StateViewModel> { parametersOf(productName) }
    val state by model.uiState.collectAsState()
    when (val current = state) {
        is CatalogSuccess -> ProductItem(current, productName) { action ->
            onNavigate(
                if (action is ActionCallback.CategorySelected) {
                    NavigateToCategory(action.category.id, action.productName)
                } else {
                    action
                }
            )
        }
        else -> LoadingScreen()
    }
}
