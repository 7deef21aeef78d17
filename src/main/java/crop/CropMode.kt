package crop

/**
 * How a photo is placed in a product's frame: cropped to fill it, or fitted whole inside it.
 * Stored in the cart database by constant name.
 */
enum class CropMode {
    FILL,
    FIT,
}
