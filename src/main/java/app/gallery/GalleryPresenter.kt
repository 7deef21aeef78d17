package app.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.cart.CartViewModel
import app.media2.GalleryRepository
import app.photo.PhotoDomainModel
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import kotlinx.coroutines.flow.StateFlow
import selection.domain.SelectedItemDomainModel

/**
 * What the gallery tab's screen shows and does: the device photos of [galleryRepository] and the
 * selection kept by the fragment's cart.
 */
class GalleryPresenter(
    private val fragment: TabGalleryFragment,
    private val galleryRepository: GalleryRepository,
) {

    /** The device photos, newest first, as the repository's last MediaStore query found them. */
    val photos: StateFlow<List<PhotoDomainModel>> = galleryRepository.stateFlow

    /** The URIs of the selected photos; empty while the selection is not loaded. */
    val selectedUris: LiveData<Set<String>> = (fragment.cartViewModel() as CartViewModel).selectedImages.map { outcome ->
            (outcome.unwrap() as List<SelectedItemDomainModel>?).orEmpty().map { it.imageUriString }.toSet()
        }

    /** A tap selects the photo, or unselects it when it is already selected. */
    fun onPhotoClicked(photo: PhotoDomainModel) {
        fragment.cartViewModel().addImageToCart(photo.imageUriString, photo.width, photo.height, "PhotoGallery")
    }
}
