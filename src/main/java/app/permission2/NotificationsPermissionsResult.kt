/*
 * Pairs a notification permission status with a nullable should-ask-rationale flag.
 */
package app.permission2

import app.permissions.NotificationPermissionStatus

data class NotificationsPermissionsResult(val type: NotificationPermissionStatus, val shouldAskRationale: Boolean?)
