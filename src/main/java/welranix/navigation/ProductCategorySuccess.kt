package welranix.navigation

import app.catalog.domain.CatalogV2CategoryDomainModel

/**
 * Successful result that carries the loaded [category].
 */
internal data class ProductCategorySuccess(
    val category: CatalogV2CategoryDomainModel,
) : WelraNixResult() {
    /**
     * Replaces the data-class default so the name prints as Success.
     */
    override fun toString(): String = "Success(category=$category)"
}
