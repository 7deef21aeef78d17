package cart

import app.crop2.CropInfo
import crop.CropMode

/**
 * What every cart item row carries, plain or custom design: the cart item, its image and how the
 * image is cropped for the product.
 */
abstract class CartItemBase : CartListItem() {
  abstract val cartItemId: String
  abstract val imageUriString: String
  abstract val productId: String
  abstract val quantity: Int
  abstract val cropInfo: CropInfo
  abstract val cropMode: CropMode
  abstract val imageWidth: Int
  abstract val imageHeight: Int
  abstract val bleedSize: Float
  abstract val minDpi: Int
  abstract val addedTimestampInMilliseconds: Long
}
