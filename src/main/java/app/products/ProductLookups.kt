package app.products

import app.catalog.domain.CatalogDomainModel
import app.catalog.domain.CatalogItemDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel

/** The catalog item of [productId], null when the catalog has none. */
fun CatalogDomainModel.findCatalogProduct(productId: String): CatalogItemDomainModel? =
    items.filterIsInstance<CatalogItemDomainModel>().firstOrNull { it.id == productId }

/** The product size [id], null when the products have none. */
fun ProductsDomainModel.findProduct(id: String): ProductDomainModel? =
    products.firstOrNull { it.id == id }
