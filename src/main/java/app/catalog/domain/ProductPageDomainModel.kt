/*
 * Holds a product page with its media, products grouped by format and tags; the license legal
 * lines may be null.
 */
package app.catalog.domain

data class ProductPageDomainModel(
    val id: String,
    val name: String,
    val description: String,
    val licenseLegalLines: String?,
    val media: ArrayList<ProductPageMediaDomainModel>,
    val productsWithFormat: ArrayList<ProductPageProductsWithFormatDomainModel>,
    val tags: ArrayList<ProductPageCatalogTagDomainModel>
)
