/*
 * A function object that runs one of three permission actions on a PermissionsViewModel, chosen by
 * branch. Branch 0 re-reads both permission statuses into uiState, 1 handles the media permission,
 * and any other value handles notifications. For a denied permission it either triggers the system
 * request and logs it as asked on "Welcome", or sets the matching explanation-dialog flag. Granted
 * results are copied into uiState.
 */
package app.permissions2

import android.Manifest
import android.os.Build
import app.permissions.PermissionLevel
import app.permissions.NotificationPermissionStatus

class PermissionActionRunner(val viewModel: PermissionsViewModel, val branch: Int) : ()->Unit {
    override fun invoke() {
        val self = viewModel
        when (branch) {
            0 -> {
                // copy keeps both dialog flags and replaces only the two statuses, read without
                // forcing.
                self.uiState.value = self.uiState.value.copy(
                    mediaPermissionStatus = self.permissionService.checkBackgroundLocation(force = false).type,
                    notificationsPermissionStatus = self.permissionService.checkNotificationPermission(force = false).type
                )
            }
            1 -> {
                val mediaPermissionRes = self.permissionService.checkBackgroundLocation(force = false)
                when (mediaPermissionRes.type) {
                    // Comparing with != false means a null rationale also leads to the request;
                    // only an explicit false shows the explanation dialog instead.
                    PermissionLevel.DENIED -> if (mediaPermissionRes.shouldAskRationale != false) {
                        self.permissionService.requestMediaPermissions()
                        self.analytics.trackAuthorizationAsked(
                            authorization = "photos",
                            screen = "Welcome"
                        )
                    } else {
                        self.uiState.value =
                            self.uiState.value.copy(showExplanationMediaExplanationDialog = true)
                    }
                    PermissionLevel.FULL, PermissionLevel.PARTIAL -> self.uiState.value = self.uiState.value.copy(
                        mediaPermissionStatus = mediaPermissionRes.type
                    )
                }
            }
            else -> {
                val notificationPermissionRes = self.permissionService.checkNotificationPermission(force = false)
                when (notificationPermissionRes.type) {
                    NotificationPermissionStatus.DENIED -> if (notificationPermissionRes.shouldAskRationale != false) {
                        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                        // devices launch nothing. The ask is still tracked.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            self.permissionService.singlePermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        self.analytics.trackAuthorizationAsked(
                            authorization = "notifications",
                            screen = "Welcome"
                        )
                    } else {
                        self.uiState.value = self.uiState.value.copy(
                            showExplanationNotificationPermissionDialog = true
                        )
                    }
                    // A granted result only updates the stored status; dialog flags stay as they
                    // were.
                    NotificationPermissionStatus.GRANTED -> self.uiState.value = self.uiState.value.copy(
                        notificationsPermissionStatus = notificationPermissionRes.type
                    )
                }
            }
        }
    }
}
