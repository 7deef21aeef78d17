/*
 * Pairs an installation id with its auth token; toString prints both.
 */
package app.async

data class InstallationId(@JvmField val fid: String?, @JvmField val authToken: String?) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
