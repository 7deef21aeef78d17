package app.permissions

/**
 * Whether the app may post notifications.
 */
enum class NotificationPermissionStatus {
    GRANTED,
    DENIED,
}
