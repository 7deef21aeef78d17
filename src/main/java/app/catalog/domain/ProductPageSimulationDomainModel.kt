/*
 * A simulation image described by its URL plus integer width and position.
 */
package app.catalog.domain

data class ProductPageSimulationDomainModel(
    val url: String,
    val width: Int,
    val position: Int,
    )
