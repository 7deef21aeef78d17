/*
 * Holds a layer's font: name, source URL, size and color.
 */
package app.catalog.domain

data class PageLayerFontDomainModel(
    val name: String,
    val url: String,
    val size: Float,
    val color: PageLayerFontColorDomainModel
)
