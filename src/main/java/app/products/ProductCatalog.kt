package app.products

import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel

/** The catalog's product pages. */
data class ProductCatalogDomainModel(val products: List<CatalogProductDomainModel>)

/** One product page: its preview, its description and the product sizes it offers. */
data class CatalogProductDomainModel(
    val id: String,
    val name: String,
    val preview: CatalogProductPreviewDomainModel,
    val descriptionHtml: String,
    val productSizeIds: List<String>,
    val sortSellers: List<CatalogProductSellerDomainModel>,
)

data class CatalogProductPreviewDomainModel(val url: String)

/** A selling point of a product page: [id] picks its icon. */
data class CatalogProductSellerDomainModel(val id: Int, val text: String)

/** The product page of [productId], null when the catalog has none. */
fun ProductCatalogDomainModel.findCatalogProduct(productId: String): CatalogProductDomainModel? =
    products.firstOrNull { it.id == productId }

/** The product size [id], null when the products have none. */
fun ProductsDomainModel.findProduct(id: String): ProductDomainModel? =
    products.firstOrNull { it.id == id }
