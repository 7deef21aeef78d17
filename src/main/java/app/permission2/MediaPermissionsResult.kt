/*
 * Pairs a media permission level with a nullable should-ask-rationale flag.
 */
package app.permission2

import app.permissions.PermissionLevel

data class MediaPermissionsResult(
    val type: PermissionLevel,
    val shouldAskRationale: Boolean?,
)
