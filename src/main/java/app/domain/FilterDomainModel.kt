/*
 * Wraps one string id; ColorsDomainModel points at its filter through it.
 */
package app.domain

data class FilterDomainModel(
    val id: String
)
