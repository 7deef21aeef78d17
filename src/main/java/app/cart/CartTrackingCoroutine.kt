/*
 * Three suspend extensions. One updates trackingState from a selection event, and another adds or
 * removes an image URI in the view model's loaded selection list. The third passes an index, 100
 * and a value read from the state to k0.s0_2.a.
 */
package app.cart

import android.net.Uri
import app.cart.model.CropMode
import image.ImageRequest
import livedata.postState
import livedata.setState
import progress.Progression
import selection.domain.SelectedItemDomainModel
import kotlin.jvm.internal.Ref

suspend fun CartViewModel.CartTrackingCoroutine(
    selectedEvent: Int,
    cropMode: Ref.ObjectRef<*>,
    topOffset: Int
) {
    val tracks = trackingState
    // A non-zero event posts a Progression with the crop mode's element; zero is stored as-is.
    if (selectedEvent != 0) {
        tracks.postState(Progression(cropMode.element, topOffset))
    } else {
        tracks.setState(selectedEvent)
    }
}

suspend fun ImageRequest.ToggleSelectedImageCoroutine(
    uri: Uri,
    topOffset: Int,
    selectedEvent: Int
) {

    val imageURI = uri.toString()

    val vm = viewModel as CartViewModel

    val mediaManager = vm.mediaManager

    val LDstates = vm.loadedItems

    val currentState = LDstates.value

    // The state is cast unchecked; a missing value becomes an empty list.
    val cloudImages =
        currentState?.unwrap() as List<SelectedItemDomainModel>? ?: emptyList()

    val newList: List<SelectedItemDomainModel>

    // Images are matched by URI string, so the same URI toggles between selected and unselected.
    val imageFromImages = cloudImages.firstOrNull { imagesF -> imagesF.uri == imageURI }

    // A new entry is stamped with the current time and also tracked as an image item with FILL
    // crop.
    if (imageFromImages == null) {
        val entry = SelectedItemDomainModel(
            topOffset,
            selectedEvent,
            System.currentTimeMillis(),
            imageURI,
            origin
        )

        newList = cloudImages + entry

        vm.trackEvents(
            mediaManager.buildImageItem(
                vm.selectedCartItem,
                imageURI,
                topOffset,
                selectedEvent,
                origin,
                cropMode = CropMode.FILL
            )
        )


    } else {
        // A removal also marks the URI as false in mediaManager.
        newList = cloudImages - imageFromImages
        mediaManager.updateIdStates(false, imageFromImages.uri)
    }

    LDstates.setState(newList)

}

suspend fun c0.x1_2.AnimateScrollCoroutine(state: i0.y_2, index: Int) {

    k0.s0_2.a(
        i0.u_2(this, state, 0),
        index,
        100,
        state.f.value.i
    )
}
