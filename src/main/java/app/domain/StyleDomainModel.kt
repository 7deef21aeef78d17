/*
 * Wraps a single alignment value, kept as a free-form string.
 */
package app.domain

data class StyleDomainModel(
    val alignment: String
)
