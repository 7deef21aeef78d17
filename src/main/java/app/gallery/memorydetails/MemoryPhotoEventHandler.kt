/*
 * Turns the screen's event sink into a per-photo callback whose kind code picks the event: 0 sends
 * SelectPhoto, 1 sends ShowFullscreenPhoto, and any other kind sends SelectPhoto followed by the
 * back event. Every event carries the memory title from the success state captured at
 * construction.
 */
package app.gallery.memorydetails

import app.photo.PhotoDomainModel
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsBackEvent
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsEvent
import com.quarera.pelredor.features.gallery.screens.memorydetails.SelectPhoto
import com.quarera.pelredor.features.gallery.screens.memorydetails.ShowFullscreenPhoto
import com.quarera.pelredor.features.gallery.screens.memorydetails.Success

class MemoryPhotoEventHandler(
  private val onEvent: (MemoryDetailsEvent) -> Unit,
  private val state: Success,
  private val kind: Int,
) : (PhotoDomainModel) -> Unit {
  override fun invoke(photo: PhotoDomainModel) {
    when (kind) {
      0 -> {
        onEvent(SelectPhoto(state.memory.title, photo))
      }

      1 -> {
        onEvent(ShowFullscreenPhoto(state.memory.title, photo))
      }

      else -> {
        onEvent(SelectPhoto(state.memory.title, photo))
        onEvent(MemoryDetailsBackEvent)
      }
    }
  }
}
