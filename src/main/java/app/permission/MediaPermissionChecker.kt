/*
 * Reports how much access the app has to device images as a PermissionLevel, chosen from the SDK
 * version and the granted permissions. checkPermissionLevel reads live grant state through
 * ContextCompat on every call and caches nothing, so repeated calls reflect grants changed since
 * the last call.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.permissions.PermissionLevel

class MediaPermissionChecker(
    val context: Context
) {
    constructor(context: Context, flag: Boolean) : this(context)

    /**
     * Checks run in order and the first grant wins, so a device holding both the full and the
     * user-selected grants reports FULL. Example: on API 34 with only the user-selected grant the
     * result is PARTIAL; on API 33 that check is skipped, and without the legacy grant the result
     * is DENIED.
     */
    fun checkPermissionLevel(): PermissionLevel {
        return when {
            // Android 13+ (API 33+) - New granular media permissions
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                when {
                    // Full access - granted permission
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) 
                        == PackageManager.PERMISSION_GRANTED -> {
                        PermissionLevel.FULL
                    }
                    // Check for partial access (Android 14+)
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                    ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                        == PackageManager.PERMISSION_GRANTED -> {
                        PermissionLevel.PARTIAL
                    }
                    // Fall back to the legacy storage permission
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED -> {
                        PermissionLevel.FULL
                    }
                    // No permission - couldn't access pictures
                    else -> {
                        PermissionLevel.DENIED
                    }
                }
            }
            // Android 12 and below - Legacy storage permission
            else -> {
                when {
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED -> {
                        PermissionLevel.FULL
                    }
                    else -> {
                        PermissionLevel.DENIED
                    }
                }
            }
        }
    }
}
