/*
 * Product label texts: a full name, a short name and an optional size string.
 */
package app.catalog.domain

data class ProductPageProductLabelsDomainModel (
    val name: String,
    val shortName: String,
    val size: String?,
    )
