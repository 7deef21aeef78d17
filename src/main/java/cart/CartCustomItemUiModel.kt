/*
 * Holds one cart entry for a custom-designed product, with its design states, preview and size
 * border limits, and supplies the list-diff checks through DiffItem. hashCode and toString are
 * written by hand to fold in two fixed values: a null premium product pair and a false low-quality
 * flag. Neither is a constructor property. equals stays the generated data-class equality over
 * every constructor property.
 */
package cart

import app.crop2.CropInfo
import app.list.DiffItem
import crop.CropMode
import java.util.ArrayList
import app.textlayer.ProductSize

/**
 * Every value here, including states, takes part in the generated equals. Because states is a
 * mutable ArrayList, changing its contents after the item is placed in a hashed collection changes
 * both equals and hashCode.
 */
data class CartCustomItemUiModel(
  val productSize: ProductSize,
  val previewUri: String,
  val productPageId: String,
  val designId: String,
  val states: ArrayList<QuickDesignState>,
  override val cartItemId: String,
  override val imageUriString: String,
  override val productId: String, // Product Id
  val productSizeMin: Float,
  val productSizeMax: Float,
  override val cropMode: CropMode,
  val itemName: String,
  val price: Double,
  val currency: String,
  override val quantity: Int,
  override val cropInfo: CropInfo,
  override val imageWidth: Int,
  override val imageHeight: Int,
  override val bleedSize: Float,
  override val minDpi: Int,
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
   * True only for another CartCustomItemUiModel whose constructor properties are all equal. Any
   * other DiffItem type, or one changed field such as quantity, gives false.
   */
  override fun areItemsTheSame(other: DiffItem): Boolean {
    return (other as? CartCustomItemUiModel)?.equals(this) ?: false
  }

  /**
   * Compares cartItemId alone, so two custom items with the same id count as equal in content even
   * when price or quantity differ. A different type yields null, which never equals the id.
   */
  override fun areContentsTheSame(other: DiffItem): Boolean {
    return (other as? CartCustomItemUiModel)?.cartItemId == this.cartItemId
  }

  // Custom items always have no premium product and never show the low quality warning;
  // these fixed values still take part in hashCode and toString.
  override fun hashCode(): Int {
    // Int arithmetic here wraps silently on overflow, which is harmless for a hash.
    var result = productSize.hashCode()
    result = result * 31 + previewUri.hashCode()
    result = result * 31 + productPageId.hashCode()
    result = result * 31 + designId.hashCode()
    // premiumProductId and offsetPriceForPremiumProduct are always null
    result = result * 31 * 31 * 31 + states.hashCode()
    result = result * 31 + cartItemId.hashCode()
    result = result * 31 + imageUriString.hashCode()
    result = result * 31 + productId.hashCode()
    result = result * 31 + productSizeMin.hashCode()
    result = result * 31 + productSizeMax.hashCode()
    result = result * 31 + cropMode.hashCode()
    result = result * 31 + itemName.hashCode()
    result = result * 31 + price.hashCode()
    result = result * 31 + currency.hashCode()
    result = result * 31 + quantity
    result = result * 31 + cropInfo.hashCode()
    result = result * 31 + imageWidth
    result = result * 31 + imageHeight
    result = result * 31 + bleedSize.hashCode()
    result = result * 31 + minDpi
    // showLowQualityWarning is always false
    result = result * 31 + false.hashCode()
    result = result * 31 + addedTimestampInMilliseconds.hashCode()
    result = result * 31 + showRemove.hashCode()
    result = result * 31 + showProductOverflow.hashCode()
    result = result * 31 + productSizeInnerBorderMinStart.hashCode()
    result = result * 31 + productSizeInnerBorderMinEnd.hashCode()
    result = result * 31 + productSizeInnerBorderMaxStart.hashCode()
    result = result * 31 + productSizeInnerBorderMaxEnd.hashCode()
    result = result * 31 + productSizeOuterBorderMinStart.hashCode()
    result = result * 31 + productSizeOuterBorderMinEnd.hashCode()
    result = result * 31 + productSizeOuterBorderMaxStart.hashCode()
    result = result * 31 + productSizeOuterBorderMaxEnd.hashCode()
    return result
  }

  /**
   * Prints the fixed premium and warning values inline, in the same order the hash uses, so logs
   * show the full field set.
   */
  override fun toString(): String {
    return "CartCustomItemUiModel(productSize=$productSize, previewUri=$previewUri" +
      ", productPageId=$productPageId, designId=$designId" +
      ", premiumProductId=null, offsetPriceForPremiumProduct=null, states=$states" +
      ", cartItemId=$cartItemId, imageUriString=$imageUriString, productId=$productId" +
      ", productSizeMin=$productSizeMin, productSizeMax=$productSizeMax, cropMode=$cropMode" +
      ", itemName=$itemName, price=$price, currency=$currency, quantity=$quantity" +
      ", cropInfo=$cropInfo, imageWidth=$imageWidth, imageHeight=$imageHeight" +
      ", bleedSize=$bleedSize, minDpi=$minDpi, showLowQualityWarning=false" +
      ", addedTimestampInMilliseconds=$addedTimestampInMilliseconds, showRemove=$showRemove" +
      ", showProductOverflow=$showProductOverflow" +
      ", productSizeInnerBorderMinStart=$productSizeInnerBorderMinStart" +
      ", productSizeInnerBorderMinEnd=$productSizeInnerBorderMinEnd" +
      ", productSizeInnerBorderMaxStart=$productSizeInnerBorderMaxStart" +
      ", productSizeInnerBorderMaxEnd=$productSizeInnerBorderMaxEnd" +
      ", productSizeOuterBorderMinStart=$productSizeOuterBorderMinStart" +
      ", productSizeOuterBorderMinEnd=$productSizeOuterBorderMinEnd" +
      ", productSizeOuterBorderMaxStart=$productSizeOuterBorderMaxStart" +
      ", productSizeOuterBorderMaxEnd=$productSizeOuterBorderMaxEnd)"
  }
}
