package catalog.remote

import app.common.fold

/**
 * Success DTOs are mapped through their mapper. Errors pass through the identity branch of fold
 * unchanged.
 */
class CatalogRepository(private val api: CatalogApi) {

  suspend fun fetchCatalog(catalogName: String) =
    api.getCatalog(catalogName).fold({ CatalogMapper.map(it) }, { it })

  suspend fun fetchCategory(
    catalogName: String, categoryId: String,
  ) =
    api.getCategory(catalogName, categoryId).fold({ CategoryMapper.map(it) }, { it })

  suspend fun fetchHomepage(catalogName: String) =
    api.getHomepage(catalogName).fold({ HomepageMapper.map(it) }, { it })

  /**
   * pageKey is sent as the pid path segment.
   */
  suspend fun fetchProductPage(pageKey: String) =
    api.getProductPage(pageKey).fold({ ProductPageMapper.map(it) }, { it })

  suspend fun fetchWelraNix(designId: String, productId: String) =
    api.getWelraNix(designId, productId).fold({ WelraNixMapper.map(it) }, { it })
}
