package app.install

/**
 * What InstallChecker.info() tells of the install: the store it came from, sent as the status of
 * the attribution-success event.
 */
data class InstallInfo(val market: String)
