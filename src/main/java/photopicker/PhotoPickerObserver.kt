package photopicker

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.cart.CartOps
import app.cart.CartViewModel
import app.media2.GalleryRepository
import crop.CropMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Adds the photos picked with the system photo picker (MainViewModel.selectedUris, which the
 * screen observes through observeLatest) to the cart with the product [productId] names (the
 * catalog's chosen size), else the default product, tagged [origin].
 * The size of each photo comes from the gallery; a photo the gallery cannot find is skipped.
 * [onPhotosAdded] runs once the picked photos are in the cart.
 */
class PhotoPickerObserver(
    private val activity: FragmentActivity,
    private val photoRepository: GalleryRepository,
    private val cartOps: CartOps,
    private val pickerName: String,
    private val screenName: String,
    private val origin: String,
    private val scope: CoroutineScope,
    private val onPhotosAdded: () -> Unit,
    private val productId: () -> String? = { null },
) : Observer<List<Uri>> {

    override fun onChanged(value: List<Uri>) {
        if (value.isEmpty()) return
        Logger.info("$pickerName: ${value.size} photos picked on $screenName")
        scope.launch {
            // The gallery lookup reads the media store, so it runs off the main thread.
            val photos = withContext(Dispatchers.IO) {
                value.mapNotNull { photoRepository.findImageByUri(it.toString()) }
            }
            val cart = cartOps as CartViewModel
            val productId = productId() ?: cart.productsRepository.defaultProductId()
            photos.forEach { photo ->
                cart.addItem(
                    productId, 1, photo.imageUriString, photo.width, photo.height,
                    System.currentTimeMillis(), origin, CropMode.FILL, null, false
                )
            }
            if (!activity.isFinishing) onPhotosAdded()
        }
    }
}
