package app.install

/** Where the size editor was opened from; logged by [trackingName]. */
enum class EditorOrigin(val trackingName: String) {
    ADD_ANOTHER_SIZE("addAnotherSize"),
    CHANGE_SIZE("changeSize"),
}
