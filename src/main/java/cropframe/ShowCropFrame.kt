package cropframe

/**
 * When the crop view draws the product's crop frame: all the time, or only while the image is touched.
 */
enum class ShowCropFrame {
    ALWAYS,
    ON_TOUCH,
}
