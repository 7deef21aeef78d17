package listeners

/** The activity that shows an album's details. */
interface AlbumDetailsListener
