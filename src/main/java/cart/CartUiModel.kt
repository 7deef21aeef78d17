/*
 * Holds one cart entry for a standard product, with its crop data, low-quality flag and size
 * border limits. It relies on the generated data-class equals, hashCode and toString.
 */
package cart

import app.crop2.CropInfo
import app.list.DiffItem
import crop.CropMode

data class CartUiModel(
  override val cartItemId: String,
  override val imageUriString: String,
  override val productId: String,
  val productSizeMin: Float,
  val productSizeMax: Float,
  val itemName: String,
  val price: Double,
  val currency: String,
  override val quantity: Int,
  override val cropInfo: CropInfo,
  override val cropMode: CropMode,
  override val imageWidth: Int,
  override val imageHeight: Int,
  override val bleedSize: Float,
  override val minDpi: Int,
  val showLowQualityWarning: Boolean,
  override val addedTimestampInMilliseconds: Long,
  val showRemove: Boolean,
  val showProductOverflow: Boolean,
  val productSizeInnerBorderMinStart: Float,
  val productSizeInnerBorderMinEnd: Float,
  val productSizeInnerBorderMaxStart: Float,
  val productSizeInnerBorderMaxEnd: Float,
  val productSizeOuterBorderMinStart: Float,
  val productSizeOuterBorderMinEnd: Float,
  val productSizeOuterBorderMaxStart: Float,
  val productSizeOuterBorderMaxEnd: Float,
) : CartItemBase() {
  /**
   * True only for another CartUiModel that is equal in every constructor property.
   */
  override fun areItemsTheSame(other: DiffItem): Boolean {
    return (other as? CartUiModel)?.equals(this) ?: false
  }

  /**
   * Matches on cartItemId alone, so items with a different price, quantity or warning flag still
   * count as the same content.
   */
  override fun areContentsTheSame(other: DiffItem): Boolean {
    return (other as? CartUiModel)?.cartItemId == this.cartItemId
  }
}
