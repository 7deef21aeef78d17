/*
 * Short seller summary pairing a numeric id with icon and text strings.
 */
package app.catalog.domain

data class CatalogShortSellerDomainModel(
    val id: Int,
    val icon: String,
    val text: String,
    )
