package app.permission2

import app.permissions.MediaPermission

/**
 * A nullable shouldAskRationale keeps "unknown" apart from true and false.
 */
data class MediaPermissionsResult(
    val type: MediaPermission,
    val shouldAskRationale: Boolean?,
)
