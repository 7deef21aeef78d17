package app.firebase

/** The remote config service that screens and view models hold (RemoteConfigRefresher). */
interface RefreshController
