/*
 * Holds two preview overlay strings, one for landscape and one for portrait.
 */
package app.catalog.domain

data class ProductPagePreviewOverlaysDomainModel(
    val landscape: String,
    val portrait: String
)
