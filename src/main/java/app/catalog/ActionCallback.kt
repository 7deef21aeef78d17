package app.catalog

import app.catalog.domain.CatalogV2CategorySummaryDomainModel

/**
 * An action from the catalog list ([ProductItem]): the close icon ([Primary]), the title button
 * ([Secondary]) or a category card, with the product name the list was opened for.
 */
sealed class ActionCallback {
    object Primary : ActionCallback()
    object Secondary : ActionCallback()
    data class CategorySelected(
        val productName: String,
        val category: CatalogV2CategorySummaryDomainModel,
    ) : ActionCallback()
}
