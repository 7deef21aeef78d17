package app.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.cart.CartViewModel
import app.media2.GalleryRepository
import app.photo.PhotoDomainModel
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import kotlinx.coroutines.flow.StateFlow
import selection.domain.SelectedItemDomainModel
import ui.gallery.lambda.GalleryActionLambda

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

    /** Opens the device camera (its photo goes to the MediaStore); a failure shows the camera error dialog. */
    fun onCameraClicked() = GalleryActionLambda(fragment, GalleryActionLambda.ACTION_OPEN_CAMERA_CLICKED).invoke()

    /** Leaves the gallery for the catalog tab. */
    fun onCatalogClicked() = GalleryActionLambda(fragment, GalleryActionLambda.ACTION_CATALOG_CLICKED).invoke()

    /** Shows how to give the app access to the photos. */
    fun onPermissionsTutorialClicked() =
        GalleryActionLambda(fragment, GalleryActionLambda.ACTION_OPEN_PERMISSIONS_TUTORIAL).invoke()
}
