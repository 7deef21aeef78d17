/*
 * Immutable snapshot of both permission statuses plus the explanation-dialog flags
 * PermissionActionRunner sets when shouldAskRationale is false.
 */
package app.permissions2

import app.permissions.PermissionLevel
import app.permissions.NotificationPermissionStatus

data class PermissionsRequestUiState(val mediaPermissionStatus: PermissionLevel, val notificationsPermissionStatus: NotificationPermissionStatus, val showExplanationMediaExplanationDialog: Boolean, val showExplanationNotificationPermissionDialog: Boolean)
