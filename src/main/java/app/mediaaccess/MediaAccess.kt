package app.mediaaccess

/** What the gallery may read of the device's photos, set after each answer to a photo request. */
data class MediaAccess(val granted: Boolean, val storageState: MediaAccessLevel)
