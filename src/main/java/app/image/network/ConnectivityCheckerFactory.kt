/*
 * Builds the connectivity checker for network fetches from the application context: a checker over
 * the system ConnectivityManager when that service exists and the network-state permission check
 * returns 0, otherwise the default checker, which is also returned if constructing one throws.
 */
package app.image.network

import android.content.Context
import android.net.ConnectivityManager
import app.compat.PermissionGrants
import kotlin.jvm.functions.Function1

object ConnectivityCheckerFactory : Function1<Context, Any?> {

    override fun invoke(context: Context): Any? {
        val applicationContext = context.applicationContext
        val connectivityManager = applicationContext.getSystemService(ConnectivityManager::class.java)

        if (connectivityManager == null || PermissionGrants.check(applicationContext, "android.permission.ACCESS_NETWORK_STATE") != 0) {
            return ConnectivityChecker.DEFAULT
        }

        return try {
            ConnectivityManagerChecker(connectivityManager)
        } catch (_: Exception) {
            ConnectivityChecker.DEFAULT
        }
    }
}
