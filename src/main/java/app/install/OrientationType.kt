package app.install

/** A print's orientation as the cropper logs it (lowercased name). */
enum class OrientationType {
    PORTRAIT,
    LANDSCAPE,
}
