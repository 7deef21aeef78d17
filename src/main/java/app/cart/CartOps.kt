/*
 * Default cart actions that cast the implementing object to CartViewModel and keep its
 * selected-image repository, photo id states and tracked events in step. addImageToCart toggles
 * one image: a selected URI is removed, an unselected one is saved and tracked. syncCart either
 * adds the images not yet selected or, when all are already selected, removes them all.
 */
package app.cart

import crop.CropMode
import kotlinx.coroutines.launch
import selection.domain.SelectedItemDomainModel

interface CartOps {

    fun addImageToCart(imageUriString: String, imageWidth: Int, imageHeight: Int, origin: String) {
        // Throws ClassCastException when implemented by anything other than CartViewModel.
        val cart = this as CartViewModel
        var isNew = false
        val selectedImages = cart.selectedImages.value?.unwrap() as List<SelectedItemDomainModel>? ?: emptyList()
        // isNew becomes true only when no selected item has this URI; a new item is stamped with
        // the current time.
        val item = selectedImages.firstOrNull { it.imageUriString == imageUriString } ?: run {
            isNew = true
            SelectedItemDomainModel(imageWidth, imageHeight, System.currentTimeMillis(), imageUriString, origin)
        }
        cart.scope.launch(cart.uiDispatcher) {
            if (!isNew) {
                cart.selectedItemRepository.deleteImage(imageUriString)
                cart.photoService.updateIdStates(false, item.imageUriString)
            } else {
                cart.selectedItemRepository.saveItem(item)
                cart.trackEvents(
                    cart.photoService.buildAddToCartEvent(cart.selectedProduct(), imageUriString, imageWidth, imageHeight, origin, mode = CropMode.FILL)
                )
            }
        }
    }

    fun syncCart(images: ArrayList<ImageItemDomainModel>) {
        val cart = this as CartViewModel
        val selectedImages = cart.selectedImages.value?.unwrap() as List<SelectedItemDomainModel>? ?: emptyList()
        val selectedUris = selectedImages.map { it.imageUriString }
        val imageUris = images.map { it.imageUriString }
        // Example: selected [a] with images [a, b] saves and tracks only b; selected [a, b] with
        // images [a] deletes a.
        if (!selectedUris.containsAll(imageUris)) {
            val updatedSelected = images.filter { !selectedUris.contains(it.imageUriString) }
                .map { SelectedItemDomainModel(it.imageWidth, it.imageHeight, System.currentTimeMillis(), it.imageUriString, it.origin) }
            cart.scope.launch(cart.uiDispatcher) {
                cart.selectedItemRepository.saveList(updatedSelected)
            }
            val events = updatedSelected.map {
                cart.photoService.buildAddToCartEvent(cart.selectedProduct(), it.imageUriString, it.imageWidth, it.imageHeight, it.origin, mode = CropMode.FILL)
            }
            // Events are tracked at once, without waiting for the launched save.
            cart.trackEvents(*events.toTypedArray())
            return
        }
        cart.scope.launch(cart.uiDispatcher) {
            cart.selectedItemRepository.deleteImages(imageUris)
        }
        // updateIdStates is called without waiting for the launched deletion.
        cart.photoService.updateIdStates(false, *imageUris.toTypedArray())
    }
}
