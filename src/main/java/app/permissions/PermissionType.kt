package app.permissions

/**
 * The accesses a screen asks for: the device's photos and posting notifications.
 */
enum class PermissionType {
    PHOTOS,
    NOTIFICATIONS,
}
