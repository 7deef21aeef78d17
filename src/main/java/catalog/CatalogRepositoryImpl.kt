package catalog

import app.catalog.domain.CatalogHomepageDomainModel
import app.catalog.domain.CatalogV2CategoryDomainModel
import app.catalog.domain.CatalogV2DomainModel
import app.catalog.domain.WelraNixDomainModel
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import remote.ApiError
import remote.ApiResult
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError

/**
 * The catalog read through the backend's catalog.remote.CatalogRepository (DTOs already mapped to
 * domain models); an error answer becomes ErrorFailure carrying the error body.
 */
class CatalogRepositoryImpl(private val remote: catalog.remote.CatalogRepository) : CatalogRepository {

    override suspend fun getList(catalogName: String): Outcome<CatalogHomepageDomainModel> =
        remote.fetchHomepage(catalogName).toOutcome("catalog homepage $catalogName")

    override suspend fun getCatalog(catalogName: String): Outcome<CatalogV2DomainModel> =
        remote.fetchCatalog(catalogName).toOutcome("catalog $catalogName")

    override suspend fun getCategory(catalogName: String, categoryId: String): Outcome<CatalogV2CategoryDomainModel> =
        remote.fetchCategory(catalogName, categoryId).toOutcome("category $categoryId of $catalogName")

    override suspend fun getWelraNix(productId: String, designId: String): Outcome<WelraNixDomainModel> =
        remote.fetchWelraNix(designId, productId).toOutcome("design $designId of $productId")

    private fun <T : Any> ApiResult<T, *>.toOutcome(what: String): Outcome<T> = when (this) {
        is ApiSuccess -> data?.let { Success(it) } ?: ErrorFailure(IllegalStateException("empty $what"), null, null)
        is ApiError -> ErrorFailure(IllegalStateException("$what: error $code"), null, body)
        is NetworkError -> ErrorFailure(error, null, null)
        is UnknownError -> ErrorFailure(error ?: IllegalStateException(what), null, null)
    }
}
