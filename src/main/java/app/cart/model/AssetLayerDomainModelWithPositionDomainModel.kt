package app.cart.model

data class AssetLayerDomainModelWithPositionDomainModel(
  val layer: AssetLayerDomainModel,
  val position: PositionDomainModel
) : CartItemLayer() {
  /**
   * Reads and writes go to the wrapped layer, so anyone else holding that layer sees the new id.
   */
  override var itemId: String
    get() = layer.itemId
    set(value) {
      layer.itemId = value
    }
  override val positionInView: Int
    get() = layer.positionInView

  /**
   * Writes into the shared layer object; no copy is made.
   */
  override fun setDesignInfoId(id: String) {
    layer.designInfoId = id
  }

  // Keeps the layer and its position pointing at the same position id.
  override fun setPositionId(id: String) {
    layer.positionId = id
    position.positionId = id
  }
}
