/*
 * Turns a tap on a photo into album-details events, chosen by kind. Kind 0 selects the photo, kind
 * 1 selects it and then goes back, and any other value asks to show the photo full screen. Each
 * event carries the album name from the Success state it was built with.
 */
package app.flow2

import app.photo.PhotoDomainModel
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsBackEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState

class AlbumPhotoClickHandler(
    private val onEvent: (AlbumDetailsEvent) -> Unit,
    private val state: AlbumDetailsState.Success,
    private val kind: Int
) : (PhotoDomainModel) -> Unit {
    override fun invoke(photo: PhotoDomainModel) {
        when (kind) {
            0 -> onEvent(AlbumDetailsEvent.SelectPhoto(state.album.name, photo))
            1 -> {
                onEvent(AlbumDetailsEvent.SelectPhoto(state.album.name, photo))
                // Sent after SelectPhoto, so onEvent receives the selection before the back event.
                onEvent(AlbumDetailsBackEvent)
            }
            else -> onEvent(AlbumDetailsEvent.ShowFullscreenPhoto(state.album.name, photo))
        }
    }
}
