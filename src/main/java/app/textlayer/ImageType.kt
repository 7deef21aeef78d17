package app.textlayer

/**
 * Where an asset layer's image comes from; stored in the cart database by constant name.
 */
enum class ImageType {
    NONE,
    LOCAL_IMAGE,
    REMOTE_IMAGE,
}
