package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.media2.GalleryRepository
import gallery.GalleryContainer
import kotlinx.coroutines.flow.combine
import progress.Outcome
import progress.Success
import selection.SelectedItemRepository

/** The device's photos, newest first, each marked selected while the cart's selection holds it. */
class GalleryViewModel(repository: GalleryRepository, selection: SelectedItemRepository) : ViewModel() {
    val pagedMediaItems: LiveData<Outcome<List<Any?>>> =
        combine(repository.stateFlow, selection.items) { photos, selected ->
            val selectedUris = selected.map { it.imageUriString }.toSet()
            Success(photos.map { it.copy(isSelected = it.imageUriString in selectedUris) }) as Outcome<List<Any?>>
        }.asLiveData()
}

class GalleryViewModelFactory(
    private val repository: GalleryRepository,
    galleryHost: GalleryContainer,
    private val selection: SelectedItemRepository,
    kind: Int,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GalleryViewModel(repository, selection) as T
}
