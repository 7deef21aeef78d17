/*
 * Describes a font by name, source url, float size and a ColorDomainModel color.
 */
package app.domain

data class FontDomainModel (
    val name: String,
    val url: String,
    val size: Float,
    val color: ColorDomainModel
)
