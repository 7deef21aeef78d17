/*
 * Drives a gallery screen's UI state from the current media permission level. Collecting `state`
 * first runs refreshPermissions. It maps DENIED, FULL and PARTIAL to a ShowLimitedPhotos state or
 * a GalleryTabSelector, publishes the matching MediaAccess to the gallery repository, and reports
 * the answer to analytics. On FULL it also calls startPhotoSync, which queries memories on the
 * collector's own scope and builds a memory on viewModelScope. uiState is the writable source and
 * state is its shared, lifecycle-bound view.
 */
package app.gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zalnedor.MemoryCollector
import app.install.AnalyticsTracker
import app.feature.FeatureFlags
import app.media2.GalleryRepository
import app.mediaaccess.MediaAccess
import app.mediaaccess.MediaAccessLevel
import app.permissions.PermissionLevel
import app.permissions.PermissionManager
import com.quarera.pelredor.features.gallery.screens.GalleryState.GalleryTabSelector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PhotoGalleryViewModel(
    val permissionService: PermissionManager,
    val analytics: AnalyticsTracker,
    val photoRepository: MemoryCollector,
    val galleryRepository: GalleryRepository,
    val settings: FeatureFlags) : ViewModel() {

    /**
     * Stays at LoadState until refreshPermissions replaces it.
     */
    val uiState = MutableStateFlow<GalleryUiState>(
        LoadState
    )
    /**
     * With WhileSubscribed, upstream stops when the last subscriber leaves and restarts on the
     * next one, so onStart reruns refreshPermissions and picks up permission changes made while
     * the screen was away.
     */
    val state = uiState
        .onStart { refreshPermissions() }
        .onCompletion { }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), LoadState)

    fun refreshPermissions() {
        val mediaRes = permissionService.checkBackgroundLocation(force = false).type
        when (mediaRes) {
            PermissionLevel.DENIED -> {
                uiState.update { ShowLimitedPhotos(3) }
            }
            PermissionLevel.FULL -> {
                // An existing tab selector keeps its other fields through copy; any other state,
                // such as LoadState, is replaced by a default GalleryTabSelector.
                this.uiState.update { state ->
                    (state as? GalleryTabSelector)?.copy(
                        isPartialAccess = false
                    ) ?: GalleryTabSelector()
                }
                galleryRepository.mediaAccess.value = MediaAccess(true, MediaAccessLevel.GRANTED)
                startPhotoSync()
            }
            PermissionLevel.PARTIAL -> {
                // Partial access counts only if the query returns at least one image; with none
                // visible, the state falls back to ShowLimitedPhotos(1).
                val result = galleryRepository.queryImagesWithSortArgs()
                if (result.images.isNotEmpty()) {
                    uiState.update { state ->
                        (state as? GalleryTabSelector)?.copy(
                            isPartialAccess = true,
                        ) ?: GalleryTabSelector(isPartialAccess = true)
                    }
                    galleryRepository.mediaAccess.value = MediaAccess(true, MediaAccessLevel.PARTIAL)
                } else {
                    uiState.update { ShowLimitedPhotos(1) }
                }
            }
        }
        // Runs after every branch and records the enum name, for example "PARTIAL".
        analytics.trackAuthorizationAnswered(
            type = "photos",
            origin = "PhotoGallery",
            result = mediaRes.name
        )
    }

    fun startPhotoSync(){
        // Sync stays off only when the flag is explicitly false
        if (settings.photoSyncEnabled.value == false) {
            return
        }
        // The query runs on IO with a lifetime tied to photoRepository.scope, not viewModelScope.
        // buildMemory runs in a separate coroutine, with no ordering between the two.
        photoRepository.scope.launch(Dispatchers.IO) {
            photoRepository.queryMemories()
        }
        viewModelScope.launch {
            photoRepository.buildMemory()

        }
    }
}
