package app.permissions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.install.AnalyticsTracker

/**
 * An access the system no longer offers to ask for (denied for good) can only be given in the
 * app's system settings: they are opened, and the ask is tracked with its type and screen.
 */
fun openPermissionSettings(activity: Activity, tracker: AnalyticsTracker, type: PermissionType, screen: String) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    activity.startActivity(intent)
    tracker.trackAuthorizationAsked(type.name.lowercase(), screen)
}
