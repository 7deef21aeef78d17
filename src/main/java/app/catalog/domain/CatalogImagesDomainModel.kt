/*
 * Holds a catalog's header and preview image URLs as one value.
 */
package app.catalog.domain

data class CatalogImagesDomainModel(
    val headerUrl: String,
    val previewUrl: String,
)
