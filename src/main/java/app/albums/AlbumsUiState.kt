package app.albums

/** The albums screen while the gallery's first query runs. */
object AlbumsUiStateLoading

/** The albums screen when the device has no album. */
object AlbumsUiStateEmpty

/** The albums screen's empty state asks for the camera. */
object OpenCamera : AlbumAction()
