package app.network

/** Watches the device's network. */
interface NetworkMonitor
