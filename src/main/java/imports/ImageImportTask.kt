package imports

import android.net.Uri
import app.cart.CartViewModel
import app.photo.PhotoDomainModel
import com.bumptech.glide.Glide
import com.quarera.pelredor.ui.main.MainActivity
import com.quarera.pelredor.ui.main.cartViewModel
import crop.CropMode
import kotlinx.coroutines.CoroutineScope
import pelredor.main.SharedImageTarget
import kotlin.coroutines.Continuation

/**
 * Adds an image shared to the app (MainActivity.addImageFromUri) to the cart, tagged "sharing".
 * A photo found in the gallery gives its size at once; otherwise Glide loads the image and
 * SharedImageTarget adds it with the bitmap's size. [kind] 5 is the only kind.
 */
@Suppress("UNUSED_PARAMETER")
class ImageImportTask(
    private val photo: PhotoDomainModel?,
    private val activity: MainActivity,
    private val uri: Uri,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (photo != null) {
            val cart = activity.cartViewModel() as CartViewModel
            cart.addItem(
                cart.productsRepository.defaultProductId(), 1, uri.toString(), photo.width, photo.height,
                System.currentTimeMillis(), "sharing", CropMode.FILL, null, false
            )
        } else {
            Glide.with(activity).asBitmap().load(uri).into(SharedImageTarget(activity, uri))
        }
    }
}
