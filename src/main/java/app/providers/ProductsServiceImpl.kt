package app.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.catalog.data.ProductRepository
import app.catalog.domain.ProductPageDomainModel
import app.catalog.domain.CatalogDomainModel
import app.catalog.domain.CatalogImagesDomainModel
import app.catalog.domain.CatalogItemDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import products.ProductsSource
import progress.ErrorFailure
import progress.Outcome
import progress.Success

/**
 * The product catalog the home screen's product details read: the backend's products (sizes,
 * prices) and their groups, one a product page, each with the page's name and description; loaded
 * once, when first observed. A failed products load is the answer as it is; a page that can't be
 * read keeps its group's name and no description.
 */
class ProductsServiceImpl(
    private val productsSource: ProductsSource,
    private val productRepository: ProductRepository,
) : ProductsService {
    override val catalogAndProducts: LiveData<Outcome<Pair<CatalogDomainModel, ProductsDomainModel>>> = liveData {
        val result = productsSource.getProducts()
        val products = result.unwrap() as ProductsDomainModel?
        if (result !is Success || products == null) {
            emit(ErrorFailure((result as? ErrorFailure)?.throwable ?: IllegalStateException("products"), null, null))
            return@liveData
        }
        val items = products.groups.mapTo(ArrayList()) { group ->
            val page = productRepository.loadProductPage(group.id).unwrap() as ProductPageDomainModel?
            CatalogItemDomainModel(
                page?.description.orEmpty(),
                group.id,
                CatalogImagesDomainModel(group.projectionUrl, group.projectionUrl),
                page?.name ?: group.labels.name,
                group.products.map { it.id },
                ArrayList<Any>(),
            )
        }
        emit(Success(CatalogDomainModel(items) to products))
    }
}
