package app.textlayer

data class AssetViewLayerState(
    val filter: AssetViewFilterState,
    val productSize: ProductSize,
    val type: CropState,
    override val id: String,
    val imageInfo: AssetViewLayerImageInfoState?,
    val positionInView: Int,
    override val positionState: PositionState,
    override val rotation: Float?
) : LayoutState(positionState) {
    /**
     * Only CropState.NONE counts as empty. A missing imageInfo still counts as content.
     */
    override fun hasContent(): Boolean = type != CropState.NONE
}
