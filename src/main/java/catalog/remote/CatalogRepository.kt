/*
 * Turns each CatalogApi response into a domain result. On success, the DTO goes through a
 * DtoMapper chosen by a number and is cast to the expected domain model. On failure, the ErrorDto
 * passes through unchanged. fold is mapResult imported under another name.
 */
package catalog.remote

import app.catalog.domain.CatalogV2DomainModel
import app.catalog.domain.CatalogV2CategoryDomainModel
import app.catalog.domain.CatalogHomepageDomainModel
import app.catalog.domain.WelraNixDomainModel
import app.catalog.domain.ProductPageDomainModel
import app.renberix.DtoMapper
import com.quarera.services.remoteDatasource.common.ErrorDto
import results.mapResult as fold

/**
 * Each method makes exactly one request and one mapping, and the repository keeps no state between
 * calls.
 */
class CatalogRepository(private val api: CatalogApi) {

  suspend fun fetchCatalog(catalogName: String) =
    api.getCatalog(catalogName).fold({ DtoMapper(13)(it) as CatalogV2DomainModel }, { it: ErrorDto -> it })

  suspend fun fetchCategory(
    catalogName: String, categoryId: String,
  ) =
    api.getCategory(catalogName, categoryId).fold({ DtoMapper(15)(it) as CatalogV2CategoryDomainModel }, { it: ErrorDto -> it })

  suspend fun fetchHomepage(catalogName: String) =
    api.getHomepage(catalogName).fold({ DtoMapper(17)(it) as CatalogHomepageDomainModel }, { it: ErrorDto -> it })

  suspend fun fetchProductPage(pageKey: String) =
    api.getProductPage(pageKey).fold({ DtoMapper(21)(it) as ProductPageDomainModel }, { it: ErrorDto -> it })

  suspend fun fetchWelraNix(designId: String, productId: String) =
    api.getWelraNix(designId, productId).fold({ DtoMapper(19)(it) as WelraNixDomainModel }, { it: ErrorDto -> it })
}
