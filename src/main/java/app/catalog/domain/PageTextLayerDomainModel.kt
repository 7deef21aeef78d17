/*
 * Holds a text layer: optional text with a required hint, line height, font, style, placement and
 * optional rotation.
 */
package app.catalog.domain

data class PageTextLayerDomainModel(
    val text: String?,
    val hint: String,
    val lineHeight: Float,
    val font: PageLayerFontDomainModel,
    val style: PageLayerStyleDomainModel,
    val positionInView: Int,
    val position: PageLayerPositionDomainModel,
    val rotation: Float?
) : Layer()
