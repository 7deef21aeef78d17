/*
 * Holds a variant id plus an optional type, border and bundle count.
 */
package app.catalog.domain

data class ProductPageVariantInfoDomainModel(
    val id: String,
    val type: String?,
    val bundle: Int?,
    val border: String?
)
