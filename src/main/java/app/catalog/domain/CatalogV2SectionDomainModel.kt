/*
 * Holds a catalog section's identifier, display name and integer rank.
 */
package app.catalog.domain

data class CatalogV2SectionDomainModel(
    val id: String,
    val name: String,
    val rank: Int
)
