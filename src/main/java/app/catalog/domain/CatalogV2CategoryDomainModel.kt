/*
 * Holds one catalog category with its rank, optional preview URL and product page summaries.
 */
package app.catalog.domain

data class CatalogV2CategoryDomainModel(
    val id: String,
    val name: String,
    val description: String,
    val rank: Int,
    val previewUrl: String?,
    val section: String,
    val productPages: ArrayList<CatalogV2CategoryProductPageSummaryDomainModel>
)
