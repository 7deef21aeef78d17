package app.gallery.memorydetails

import app.photo.PhotoDomainModel
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsEvent
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState

class MemoryPhotoEventHandler(
  private val onEvent: (MemoryDetailsEvent) -> Unit,
  private val state: MemoryDetailsState.Success,
  private val kind: Int,
) : (PhotoDomainModel) -> Unit {
  /**
   * kind 0 selects the photo, kind 1 opens it fullscreen, and any other value selects it and then
   * leaves the screen.
   */
  override fun invoke(photo: PhotoDomainModel) {
    when (kind) {
      0 -> {
        onEvent(MemoryDetailsEvent.SelectPhoto(state.memory.id, photo))
      }

      1 -> {
        onEvent(MemoryDetailsEvent.ShowFullscreenPhoto(state.memory.id, photo))
      }

      else -> {
        // Selection is sent before the back event, so it is handled first.
        onEvent(MemoryDetailsEvent.SelectPhoto(state.memory.id, photo))
        onEvent(MemoryDetailsBackEvent)
      }
    }
  }
}
