package app.connectivity

interface ConnectivityListener {
    fun onConnectivityChanged(isConnected: Boolean)
}
