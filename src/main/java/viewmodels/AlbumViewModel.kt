package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.gallery.model.AlbumDomainModel
import app.media2.GalleryRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import progress.Outcome
import progress.Success
import session.SessionManager
import shared.SharedViewModel

/** The device's albums, as the media store's last query found them. */
class AlbumViewModel(repository: GalleryRepository) : ViewModel() {
    val albums: LiveData<Outcome<List<AlbumDomainModel>>> =
        repository.albums.filterNotNull().map { Success(it) as Outcome<List<AlbumDomainModel>> }.asLiveData()
}

class AlbumViewModelFactory(
    private val repository: GalleryRepository,
    private val sharedViewModel: SharedViewModel,
    private val sessionManager: SessionManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AlbumViewModel(repository) as T
}
