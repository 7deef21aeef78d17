/*
 * Summary of a category product page: id, name, preview URL and rank.
 */
package app.catalog.domain

data class CatalogV2CategoryProductPageSummaryDomainModel(
    val id: String,
    val name: String,
    val previewUrl: String,
    val rank: Int,
)
