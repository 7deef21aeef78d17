package app.install

/** The answer to the cropper's quality warning; logged by [trackingName]. */
enum class CropWarningAction(val trackingName: String) {
    IGNORE("ignore"),
    IGNORE_AND_SAVE("ignoreAndSave"),
    UPDATE_CROP("updateCrop"),
}
