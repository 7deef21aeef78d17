/*
 * Holds an image layer given by URL, with its placement and optional rotation.
 */
package app.catalog.domain

data class PageImageLayerDomainModel(
    val url: String,
    val positionInView: Int,
    val position: PageLayerPositionDomainModel,
    val rotation: Float?
) : Layer()
