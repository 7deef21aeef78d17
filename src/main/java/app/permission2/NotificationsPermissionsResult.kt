package app.permission2

import app.permissions.NotificationPermission

/**
 * A nullable shouldAskRationale keeps "unknown" apart from true and false.
 */
data class NotificationsPermissionsResult(val type: NotificationPermission, val shouldAskRationale: Boolean?)
