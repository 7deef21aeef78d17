package app.cart.model

/**
 * Id setters change the layer's data-class hashCode, so don't mutate this while it is stored in
 * hashed collections.
 */
data class TextLayerDomainModelWithPositionDomainModel(
  val layer: CartItemTextLayerDomainModel,
  val position: PositionDomainModel
) : CartItemLayer() {
  /**
   * Maps to the layer's id and rewrites it in place.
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
