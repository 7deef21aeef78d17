package app.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.permission.MediaPermissionChecker
import app.permission2.MediaPermissionsResult
import app.permission2.NotificationsPermissionsResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The permission helper of one screen: ScopedLifecycleHost gets it from Koin with the activity as
 * parameter. While the screen is started it works in [scope]; a stop cancels that scope and drops
 * the request still waiting for its answer.
 */
class PermissionManager(val activity: ComponentActivity) {

    @JvmField
    var scope: CoroutineScope? = null

    @JvmField
    var pendingRequest: Any? = null

    @JvmField
    var pendingCallback: Any? = null

    private val mediaChecker = MediaPermissionChecker(activity)

    // Which permissions were asked once: before the first ask the system shows no rationale either,
    // so "unknown" (null) is kept apart from "denied for good" (false).
    private val askedStore = activity.getSharedPreferences("permission_manager", Context.MODE_PRIVATE)

    /** The photo access level after each answer to a media request. */
    val permissionEvents: SharedFlow<PermissionLevel> get() = mediaAnswers
    private val mediaAnswers = MutableSharedFlow<PermissionLevel>(extraBufferCapacity = 1)

    /** The notification status after each answer to a notification request. */
    val locationResults: SharedFlow<NotificationPermissionStatus> get() = notificationAnswers
    private val notificationAnswers = MutableSharedFlow<NotificationPermissionStatus>(extraBufferCapacity = 1)

    // Registered without a lifecycle owner, so the manager may be built at any time of the screen.
    val singlePermissionLauncher: ActivityResultLauncher<String> = activity.activityResultRegistry.register(
        "permission_single_${System.identityHashCode(this)}",
        ActivityResultContracts.RequestPermission()
    ) {
        markAsked(NOTIFICATIONS)
        notificationAnswers.tryEmit(checkNotificationPermission(force = true).type)
    }

    private val mediaPermissionsLauncher: ActivityResultLauncher<Array<String>> = activity.activityResultRegistry.register(
        "permission_media_${System.identityHashCode(this)}",
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        mediaAnswers.tryEmit(checkBackgroundLocation(force = true).type)
    }

    /** The current photo access level; [force] is the caller's wish for a fresh look, each call asks the system. */
    fun checkBackgroundLocation(force: Boolean): MediaPermissionsResult {
        val level = mediaChecker.checkPermissionLevel()
        val permission = mediaPermissions().first()
        return MediaPermissionsResult(level, if (level == PermissionLevel.DENIED) rationale(permission) else null)
    }

    /** Notifications need no runtime grant below API 33. */
    fun checkNotificationPermission(force: Boolean): NotificationsPermissionsResult {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationsPermissionsResult(NotificationPermissionStatus.GRANTED, null)
        }
        val granted = ContextCompat.checkSelfPermission(activity, NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        return if (granted) {
            NotificationsPermissionsResult(NotificationPermissionStatus.GRANTED, null)
        } else {
            NotificationsPermissionsResult(NotificationPermissionStatus.DENIED, rationale(NOTIFICATIONS))
        }
    }

    fun requestMediaPermissions() {
        val permissions = mediaPermissions()
        permissions.forEach { markAsked(it) }
        mediaPermissionsLauncher.launch(permissions)
    }

    private fun rationale(permission: String): Boolean? =
        if (!askedStore.getBoolean(permission, false)) null
        else ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    private fun markAsked(permission: String) {
        askedStore.edit().putBoolean(permission, true).apply()
    }

    private fun mediaPermissions(): Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private companion object {
        const val NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
    }
}
