/*
 * Holds float brightness, contrast and saturation, plus an optional filter reference.
 */
package app.domain

data class ColorsDomainModel (
    val brightness: Float,
    val contrast: Float,
    val saturation: Float,
    val filter: FilterDomainModel?
)
