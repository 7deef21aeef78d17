/*
 * Holds a lighter category entry, without the description or product page list.
 */
package app.catalog.domain

data class CatalogV2CategorySummaryDomainModel(
    val id: String,
    val section: String,
    val name: String,
    val previewUrl: String?,
    val rank: Int
)
