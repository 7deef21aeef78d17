package app.gallery

/**
 * The gallery's segments (GalleryEvent.SelectTab): the device photos (the default), their albums
 * (AlbumsState) and the memories built from them (GalleryState.GalleryTabSelector.memories).
 */
enum class GalleryTab {
    Photos,
    Albums,
    Memories,
}
