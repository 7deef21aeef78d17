package app.mediaaccess

/** All photos, only the ones the user picked (Android 14+), or none. */
enum class MediaAccessLevel {
    GRANTED,
    PARTIAL,
    DENIED,
}
