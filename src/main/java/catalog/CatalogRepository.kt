package catalog

import app.catalog.domain.CatalogHomepageDomainModel
import app.catalog.domain.CatalogV2CategoryDomainModel
import app.catalog.domain.CatalogV2DomainModel
import app.catalog.domain.WelraNixDomainModel
import progress.Outcome

/**
 * The catalog as the screens read it (home, designer): Success with the domain model, or
 * ErrorFailure when the server answers an error or cannot be reached.
 */
interface CatalogRepository {
    /** The homepage of the named catalog: its category entries. */
    suspend fun getList(catalogName: String): Outcome<CatalogHomepageDomainModel>

    /** The named catalog: its sections and category summaries (the catalog list screen). */
    suspend fun getCatalog(catalogName: String): Outcome<CatalogV2DomainModel>

    /** One category of the named catalog: its product pages (the custom product screen). */
    suspend fun getCategory(catalogName: String, categoryId: String): Outcome<CatalogV2CategoryDomainModel>

    /** A product's design: its pages and their layers. */
    suspend fun getWelraNix(productId: String, designId: String): Outcome<WelraNixDomainModel>
}
