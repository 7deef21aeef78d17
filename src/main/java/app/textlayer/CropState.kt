package app.textlayer

/**
 * Crop state of an asset layer: no image, an image set, or an image zoomed to fill the layer.
 */
enum class CropState {
    NONE,
    SET,
    FULLY_ZOOMED,
}
