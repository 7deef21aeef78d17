/*
 * Holds a catalog tag with id, label, type and optional group.
 */
package app.catalog.domain

data class ProductPageCatalogTagDomainModel(
    val id: String,
    val label: String,
    val type: String,
    val group: String?
)
