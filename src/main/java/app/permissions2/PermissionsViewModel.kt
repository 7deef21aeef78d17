/*
 * Holds the permission screen's state, starting with both permissions DENIED and no dialog shown,
 * and exposes it read-only as state. On creation it starts two collectors, one per
 * PermissionsCoroutine branch, that write into uiState until the view model is cleared.
 */
package app.permissions2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.install.AnalyticsTracker
import app.permissions.PermissionLevel
import app.permissions.NotificationPermissionStatus
import app.permissions.PermissionManager
import app.firebase.RefreshController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PermissionsViewModel(val repository: RefreshController, val permissionService: PermissionManager, val analytics: AnalyticsTracker) : ViewModel() {
    val uiState = MutableStateFlow(
        PermissionsRequestUiState(
            PermissionLevel.DENIED,
            NotificationPermissionStatus.DENIED,
            showExplanationMediaExplanationDialog = false,
            showExplanationNotificationPermissionDialog = false
        )
    )
    val state = uiState.asStateFlow()


    /**
     * Each collect suspends while its flow is active, so a single coroutine would never reach the
     * second branch. Separate launches let both flows be collected at once.
     */
    init {
        viewModelScope.launch {
            PermissionsCoroutine(
                viewModel = this@PermissionsViewModel,
                branch = 0
            )()
        }
        viewModelScope.launch {
            PermissionsCoroutine(
                viewModel = this@PermissionsViewModel,
                branch = 1
            )()
        }
    }

}
