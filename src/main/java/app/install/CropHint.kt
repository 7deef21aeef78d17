package app.install

/** The hint the cropper showed; logged by [trackingName]. */
enum class CropHint(val trackingName: String) {
    CROP_WARNING("cropWarning"),
    INFORMATIVE("informative"),
    LOW_RESOLUTION("lowResolution"),
}
