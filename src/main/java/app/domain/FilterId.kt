/*
 * Wraps a filter id string; toString prints it as Filter(id=...) rather than FilterId.
 */
package app.domain

data class FilterId(
    val id: String
) {
    override fun toString(): String = "Filter(id=$id)"
}
