package analyticsmappers

import cart.CartItemDomainModel
import com.quarera.services.analytics.tracker.CartItem
import com.quarera.services.analytics.tracker.CartItemContent
import com.quarera.services.analytics.tracker.CartItemOriginValue
import com.quarera.services.analytics.tracker.Crop
import com.quarera.services.analytics.tracker.PhotoSize

/** The cart item as the analytics events report it (as OrderPlacer reports the order's items). */
fun CartItemDomainModel.toAnalytics(): CartItem = CartItem(
    content = CartItemContent(origin = CartItemOriginValue(value = origin), productId = productId),
    quantity = quantity,
    photoSize = PhotoSize(width = imageWidth, height = imageHeight),
    relativeCrop = Crop(x = cropInfo.x, y = cropInfo.y, width = cropInfo.w, height = cropInfo.h),
)
