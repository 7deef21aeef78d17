package app.permissions2

import app.permissions.MediaPermissionStatus
import app.permissions.NotificationPermissionStatus

/**
 * Both permission statuses, and whether each explanation dialog should be shown.
 */
data class PermissionsRequestUiState(val mediaPermissionStatus: MediaPermissionStatus, val notificationsPermissionStatus: NotificationPermissionStatus, val showExplanationMediaExplanationDialog: Boolean, val showExplanationNotificationPermissionDialog: Boolean)
