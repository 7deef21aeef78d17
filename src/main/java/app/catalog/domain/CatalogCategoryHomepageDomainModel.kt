/*
 * Carries a catalog category's id, name, preview and icon URLs, and rank.
 */
package app.catalog.domain

data class CatalogCategoryHomepageDomainModel(
    val id: String,
    val previewUrl: String,
    val iconUrl: String,
    val name: String,
    val rank: Int,
)
