package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.media2.GalleryRepository
import app.photo.PhotoDomainModel
import kotlinx.coroutines.flow.map
import progress.Outcome
import progress.Success
import session.SessionManager
import shared.SharedViewModel

/** The photos of one album (bucket), as the media store's last query found them. */
class AlbumDetailsViewModel(bucketId: String, repository: GalleryRepository) : ViewModel() {
    val album: LiveData<Outcome<List<PhotoDomainModel>>> =
        repository.stateFlow.map { photos -> Success(photos.filter { it.bucketId == bucketId }) as Outcome<List<PhotoDomainModel>> }
            .asLiveData()
}

class AlbumDetailsViewModelFactory(
    private val bucketId: String,
    private val repository: GalleryRepository,
    private val sharedViewModel: SharedViewModel,
    private val sessionManager: SessionManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AlbumDetailsViewModel(bucketId, repository) as T
}
