package photos

import android.content.Context
import android.net.Uri
import app.crop2.CropInfo
import com.quarera.core.model.product.ProductDomainModel
import crop.CropMode
import events.AnalyticsEvent
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The picked photos' copies in the app's files folder and the upload state of each photo. */
class PhotoServiceImpl(context: Context) : PhotoService {

    private val filesDir: File = context.filesDir

    /** Whether the upload of each photo goes on (true) or stops (false). */
    val uploadStates = ConcurrentHashMap<String, Boolean>()

    // Only copies in app storage are deleted; the user's own photos (content uris) stay.
    override fun deletePhotos(localOnly: Boolean, vararg imageUris: String) {
        for (imageUri in imageUris) {
            val path = Uri.parse(imageUri).takeIf { it.scheme == "file" }?.path ?: continue
            val file = File(path)
            if (file.canonicalPath.startsWith(filesDir.canonicalPath)) {
                file.delete()
            }
            if (!localOnly) {
                uploadStates.remove(imageUri)
            }
        }
    }

    override fun updateIdStates(resume: Boolean, vararg imageUris: String) {
        for (imageUri in imageUris) {
            uploadStates[imageUri] = resume
        }
    }

    override fun buildAddToCartEvent(
        product: ProductDomainModel,
        imageUri: String,
        imageWidth: Int,
        imageHeight: Int,
        origin: String,
        cropInfo: CropInfo?,
        mode: CropMode,
        isUpdate: Boolean
    ): AnalyticsEvent = AnalyticsEvent(
        if (isUpdate) "app_cart_updateItem" else "app_cart_addToCart",
        mapOf(
            "productId" to product.id,
            "photoId" to imageUri,
            "imageWidth" to imageWidth,
            "imageHeight" to imageHeight,
            "origin" to origin,
            "cropMode" to mode.name,
            "isCustomCrop" to (cropInfo != null)
        )
    )
}
