package cartutils

import app.cart.model.CropInfoDomainModel
import app.crop2.CropInfo
import cart.CartItemDomainModel
import com.quarera.services.remoteDatasource.order.dto.OrderDetailsItemPageLayerCropDto

/** Crop corners as the cart stores them: origin and size. */
fun CropInfo.toCartCropInfo(): CropInfoDomainModel = CropInfoDomainModel(x1, y1, width, height)

fun CropInfoDomainModel.toCropInfo(): CropInfo = CropInfo(x, y, x + w, y + h)

fun OrderDetailsItemPageLayerCropDto.toCropInfo(): CropInfo = CropInfo(x, y, x + width, y + height)

/**
 * A plain photo item (no design) can be the add-on of a main product: its product's
 * relatedSquareProductId (see CartViewModel.mapItemsToMainProducts).
 */
fun CartItemDomainModel.isAddOn(): Boolean = designInfo == null
