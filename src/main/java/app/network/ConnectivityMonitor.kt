/*
 * Passes changes to the system's default network on to a list of listeners, acting as a
 * ConnectivityManager network callback. setActive registers and unregisters the callback.
 * onAvailable sends true and onLost sends false to every listener in the list, in the order they
 * were added.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.connectivity.ConnectivityListener
import com.quarera.pelredor.app.PelreDorApp

class ConnectivityMonitor(
    application: PelreDorApp
) : ConnectivityManager.NetworkCallback(), NetworkMonitor {
    private val connectivityManager: ConnectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val listeners = ArrayList<ConnectivityListener>()

    private var active = false

    /** MainActivity's onResume turns the watch on: the default network's changes reach the listeners. */
    fun setActive(isActive: Boolean) {
        // This guard keeps registration and unregistration paired, so repeated calls with the same
        // value never register or unregister the callback twice.
        if (isActive == active) return
        active = isActive
        if (isActive) {
            connectivityManager.registerDefaultNetworkCallback(this)
        } else {
            connectivityManager.unregisterNetworkCallback(this)
        }
    }

    override fun onAvailable(network: Network) {
        listeners.forEach { listener ->
            listener.onConnectivityChanged(true)
        }
    }

    override fun onLost(network: Network) {
        listeners.forEach { listener ->
            listener.onConnectivityChanged(false)
        }
    }
}
