package app.cart.model

/**
 * Changing ids alters the wrapped layer's data-class hashCode, so don't mutate this while it is a
 * set member or map key.
 */
data class ImageLayerDomainModelWithPositionDomainModel(
  val layer: CartItemImageLayerDomainModel,
  val position: PositionDomainModel
) : CartItemLayer() {
  /**
   * Maps to the layer's id field and rewrites it in place.
   */
  override var itemId: String
    get() = layer.id
    set(value) {
      layer.id = value
    }
  override val positionInView: Int
    get() = layer.positionInView

  override fun setDesignInfoId(id: String) {
    layer.designInfoId = id
  }

  // Keeps the layer and its position pointing at the same position id.
  override fun setPositionId(id: String) {
    layer.positionId = id
    position.positionId = id
  }
}
