/*
 * A model reference made of a URL and an optional name that may be null.
 */
package app.catalog.domain

data class ProductPageModelDomainModel(
    val url: String,
    val name: String?
)
