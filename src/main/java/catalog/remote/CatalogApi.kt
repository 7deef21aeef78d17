/*
 * Declares Retrofit endpoints for catalog data: a whole catalog, one of its categories, its
 * homepage, a product page and a design for a product. Each suspend call returns an ApiResult
 * holding either the response DTO or an ErrorDto.
 */
package catalog.remote

import com.quarera.services.remoteDatasource.catalog.CatalogCategoryDto
import com.quarera.services.remoteDatasource.catalog.CatalogDto
import com.quarera.services.remoteDatasource.catalog.CatalogHomepageDto
import com.quarera.services.remoteDatasource.catalog.WelraNixDto
import com.quarera.services.remoteDatasource.catalog.ProductPageDto
import com.quarera.services.remoteDatasource.common.ErrorDto
import remote.ApiResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CatalogApi {
  @GET("v2/catalogs/{name}")
  suspend fun getCatalog(@Path("name") name: String): ApiResult<CatalogDto, ErrorDto>

  @GET("v2/catalogs/{name}/categories/{cid}")
  suspend fun getCategory(
    @Path("name") name: String, @Path("cid") cid: String,
  ): ApiResult<CatalogCategoryDto, ErrorDto>

  @GET("v2/catalogs/{name}/homepage")
  suspend fun getHomepage(@Path("name") name: String): ApiResult<CatalogHomepageDto, ErrorDto>

  /**
   * Product pages are looked up by page id alone, with no catalog name in the path.
   */
  @GET("v2/catalogs/product-pages/{pid}")
  suspend fun getProductPage(@Path("pid") pid: String): ApiResult<ProductPageDto, ErrorDto>

  /**
   * The leading slash makes this path resolve from the host root rather than from the base URL's
   * path, unlike the other endpoints. productId is sent as a query parameter.
   */
  @GET("/api/v2/designs/{designId}")
  suspend fun getWelraNix(
    @Path("designId") designId: String, @Query("productId") productId: String,
  ): ApiResult<WelraNixDto, ErrorDto>
}
