/*
 * Holds a layer's text alignment and an optional text transform value.
 */
package app.catalog.domain

data class PageLayerStyleDomainModel(
    val alignment: LayerAlignment,
    val textTransform: String?
)
