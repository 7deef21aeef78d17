package app.permissions2

import app.permissions.NotificationPermissionStatus
import app.permissions.PermissionLevel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each answer of a permission request to the view model's state and tracks it. Branch 0
 * takes the photo access level after a media request, any other value the notification status
 * after a notification request.
 */
class PermissionsCollector(val viewModel: PermissionsViewModel, val branch: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val self = viewModel
        when (branch) {
            0 -> {
                val level = value as PermissionLevel
                self.uiState.value = self.uiState.value.copy(mediaPermissionStatus = level)
                self.analytics.trackAuthorizationAnswered("photos", "Welcome", level.name)
            }
            else -> {
                val status = value as NotificationPermissionStatus
                self.uiState.value = self.uiState.value.copy(notificationsPermissionStatus = status)
                self.analytics.trackAuthorizationAnswered("notifications", "Welcome", status.name)
            }
        }
    }
}
