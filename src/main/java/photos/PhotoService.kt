package photos

import app.crop2.CropInfo
import com.quarera.core.model.product.ProductDomainModel
import crop.CropMode
import events.AnalyticsEvent

/** The photos the user picked: their copies in app storage, uploads and add-to-cart events. */
interface PhotoService {

    fun deletePhotos(localOnly: Boolean, vararg imageUris: String)

    /** Marks the uploads of [imageUris] to go on ([resume]) or to stop. */
    fun updateIdStates(resume: Boolean, vararg imageUris: String)

    fun buildAddToCartEvent(
        product: ProductDomainModel,
        imageUri: String,
        imageWidth: Int,
        imageHeight: Int,
        origin: String,
        cropInfo: CropInfo? = null,
        mode: CropMode,
        isUpdate: Boolean = false
    ): AnalyticsEvent
}
