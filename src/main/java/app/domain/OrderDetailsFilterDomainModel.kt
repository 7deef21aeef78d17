/*
 * Names a filter by url and carries its matrix as a list of unspecified element type.
 */
package app.domain

data class OrderDetailsFilterDomainModel(
    val url: String,
    val matrix: List<*>
)
