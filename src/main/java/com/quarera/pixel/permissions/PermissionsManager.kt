package com.quarera.pixel.permissions

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.quarera.pixel.tools.SharedPreferencesManager
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class PermissionsManager {

    companion object {

        /**
         * Request code used when opening the app settings
         */
        const val PERMISSION_REQUEST = 435

        /**
         * PERMISSION_NEVER_ASK_AGAIN:
         * Constant to be returned by `getPermissionState` when the user refuses a dangerous
         * permission and ticks the `don't ask again` checkbox.
         */
        const val PERMISSION_NEVER_ASK_AGAIN = -2

        /**
         * Prepended to the permission name to form one flag key per permission. The flag is set
         * whenever a request is made and is never cleared here.
         */
        private const val PERMISSION_PREFKEY_SUFFIX = "Asked_permission_"


        /**
         * Ask for a single permission
         * @param activity Activity
         * @param permission String
         * @param listener OnPermissionResult
         */
        @JvmStatic
        fun askForPermission(activity: Activity, permission: String, listener: OnPermissionResult) {

            askForPermission(activity, arrayOf(permission), listener)
        }

        /**
         * Check if a specific permission is granted or not
         * @param context Context
         * @param permission String
         * @return Boolean
         */
        @JvmStatic
        fun checkPermission(context: Context, permission: String): Boolean {

            return checkPermission(context, arrayOf(permission))
        }

        /**
         * Get the permission state of a permission
         * @param permission String
         * @param activity Activity
         * @return Int
         */
        @JvmStatic
        fun getPermissionState(activity: Activity, permission: String): Int {

            // Permission is granted automatically until SDK 23
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return PackageManager.PERMISSION_GRANTED
            }

            var permissionState = ContextCompat.checkSelfPermission(activity, permission)

            // Already asked and no rationale to show: the user ticked "don't ask again"
            if (permissionState != PackageManager.PERMISSION_GRANTED && SharedPreferencesManager.getBooleanProperty(PERMISSION_PREFKEY_SUFFIX + permission)) {
                // The rationale check alone is false both before the first request and after
                // "don't ask again". The stored flag tells these two cases apart.
                permissionState = if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    PERMISSION_NEVER_ASK_AGAIN
                } else permissionState

            }

            return permissionState
        }

        /**
         * Open settings for the app
         * @param activity Activity
         */
        @JvmStatic
        fun openPermissionSettings(activity: Activity) {

            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", activity.packageName, null)
            // The result comes back with request code 435. The caller has to check the state again
            // there, because the user may change any permission in settings.
            activity.startActivityForResult(intent, PERMISSION_REQUEST)
        }

        /**
         * Function to use to ask for permission
         * @param activity Activity
         * @param permissionGroup Array<String>
         */
        @JvmStatic
        fun askForPermission(activity: Activity, permissionGroup: Array<String>, listener: OnPermissionResult) {

            AndPermission
                    .with(activity)
                    .runtime()
                    .permission(permissionGroup)
                    .onGranted(object : Action<List<String>> {

                        // Permission granted
                        override fun onAction(permissions: List<String>) {
                            listener.permissionGranted(permissions)
                            // The listener runs before tracking, so an exception thrown by the
                            // listener skips analytics for this result.
                            permissions.forEach { PermissionsAnalytics.trackPermissionGranted(it, activity.localClassName) }
                        }
                    })
                    .onDenied(object : Action<List<String>> {

                        // Permission denied
                        override fun onAction(permissions: List<String>) {
                            listener.permissionDenied(permissions)
                            permissions.forEach { PermissionsAnalytics.trackPermissionDenied(it, activity.localClassName) }
                        }
                    })
                    .start()

            // Set permissions as asked
            permissionGroup.indices.forEach {

                SharedPreferencesManager.setBooleanProperty(PERMISSION_PREFKEY_SUFFIX + permissionGroup[it], true)
            }
        }

        /**
         * Check if a group of permission is granted or not
         * @param context Context
         * @param permissionGroup Array<String>
         * @return Boolean
         */
        @JvmStatic
        fun checkPermission(context: Context, permissionGroup: Array<String>): Boolean {

            // Before Android 6, permission is always granted
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return true

            var appOpsManager: AppOpsManager? = null
            permissionGroup.forEach { permission ->

                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED)
                    return false

                // This is null or empty for permissions with no app op. Those rely only on the
                // grant check above.
                val opStr = AppOpsManager.permissionToOp(permission)
                if (!TextUtils.isEmpty(opStr)) {
                    // The service is fetched at most once per call, and only if some permission
                    // maps to an op.
                    if (appOpsManager == null) {
                        appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    }

                    val mode = appOpsManager!!.checkOpNoThrow(opStr, Process.myUid(), context.packageName)
                    // A permission can be granted while its app op is ignored or errored.
                    // Foreground-only access still counts as allowed.
                    if (mode != AppOpsManager.MODE_ALLOWED && mode != AppOpsManager.MODE_FOREGROUND) {
                        return false
                    }
                }
            }

            return true
        }

        /**
         * Get the lowest permission state of a group of permissions
         */
        @JvmStatic
        fun getPermissionState(activity: Activity, permissionGroup: Array<String>): Int {

            // Before Android 6, permission is always granted
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return PackageManager.PERMISSION_GRANTED

            // The lowest value wins. NEVER_ASK_AGAIN (-2) sorts below DENIED (-1), which sorts
            // below GRANTED (0), so [0, -1, -2] gives -2. An empty group gives GRANTED.
            return permissionGroup
                    .map { getPermissionState(activity, it) }
                    .sortedBy { it }
                    .firstOrNull()
                    ?: PackageManager.PERMISSION_GRANTED
        }
    }

    class PermissionException : Exception()

    /**
     * Interface to use for permission results
     */
    interface OnPermissionResult {

        /**
         * Called if user granted permission
         * @param granted List<String>
         */
        fun permissionGranted(granted: List<String>)

        /**
         * Called if user denied permission
         * @param denied List<String>
         */
        fun permissionDenied(denied: List<String>)
    }

    /**
     * Interface to use when a view want to show the permission request for Photos
     */
    interface ShowPhotosPermissionListener {
        fun showPhotosPermission()
    }
}
