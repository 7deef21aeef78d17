package app.catalog.domain

/**
 * Holds only placement and rotation, with no url or text, unlike the other layers.
 */
data class PageAssetLayerDomainModel(
    val positionInView: Int,
    val position: PageLayerPositionDomainModel,
    val rotation: Float?
) : Layer() {
    // The asset image info is always reported as null
    override fun toString(): String =
        "PageAssetLayerDomainModel(assetLayerImageInfo=null, positionInView=$positionInView, position=$position, rotation=$rotation)"
}
