package app.permissions

/**
 * How much of the device's photos the app may read: all of them, only those the user picked
 * (Android 14+), or none.
 */
enum class PermissionLevel {
    FULL,
    PARTIAL,
    DENIED,
}
