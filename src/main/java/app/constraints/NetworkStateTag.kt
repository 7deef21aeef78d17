/*
 * Provides the network tracker's log tag and two ConnectivityManager extensions that read the
 * current network. networkState gathers connectivity, validation, metering and roaming into one
 * NetworkState, relying on isActiveNetworkValidated for the validation flag.
 */
package app.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.work.Logger
import network.NetworkState

object NetworkStateTag {
    val TAG: String = Logger.tagWithPrefix("NetworkStateTracker")

    val ConnectivityManager.isActiveNetworkValidated: Boolean
        get() {
            // The capabilities of the active network can be null.
            return try {
                val network = getNetworkCapabilities(activeNetwork)
                network != null && network.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
            } catch (e: SecurityException) {
                // A SecurityException while reading capabilities is logged at debug level and
                // treated as an unvalidated network.
                Logger.get().d(TAG, "Unable to validate active network", e)
                false
            }
        }

    /**
     * @return a [NetworkState] object constructed on the
     * current network status on the device.
     */
    val ConnectivityManager.networkState: NetworkState
        get() {
            val activeNetworkInfo: NetworkInfo? = activeNetworkInfo
            // No active network info means not connected, without a further check.
            val isConnected: Boolean = activeNetworkInfo != null && activeNetworkInfo.isConnected
            val isValidated: Boolean = isActiveNetworkValidated
            // The fourth argument is true only for a non-null network that is not roaming, so no
            // network at all yields false.
            return NetworkState(
                isConnected,
                isValidated,
                isActiveNetworkMetered,
                activeNetworkInfo != null && !activeNetworkInfo.isRoaming
            )
        }
}
