package gallery

import app.photo.PhotoDomainModel

/** The screen hosting the photo gallery: it handles a tapped photo. */
interface GalleryListener {
    fun onMediaItemClicked(item: PhotoDomainModel)
}
