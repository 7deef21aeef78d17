/*
 * Decides whether this launch is a first install, an update or an unchanged version.
 * getInstallType compares the package's version code with the one kept in key-value storage,
 * writes the current code back when they differ, and caches the answer in memory for the life of
 * the instance. The companion also gives the screen size in dp from the system display metrics.
 */
package app.install

import android.content.Context
import android.content.res.Resources
import app.deviceid.DeviceIdProvider
import app.permission.MediaPermissionChecker
import androidx.core.content.pm.PackageInfoCompat
import keyvaluestorage.KeyValueStorage
import keyvaluestorage.KeyValueStorageImpl
import logging.Logger

class InstallChecker(
    private val context: Context,
    private val preferences: DeviceIdProvider,
    private val keyValueStore: KeyValueStorage,
    private val eventLogger: AnalyticsTracker,
) {

    private val resourceHelper = MediaPermissionChecker(context)

    private var installType: InstallType? = null
    private var storedVersionCode: Long? = null

    /**
     * Only the first call reads package info and storage; later calls return the cached value. For
     * example, stored 41 and current 42 gives UPDATE, keeps 41 in storedVersionCode and saves 42;
     * equal codes give CLASSIC with no write.
     */
    fun getInstallType(): InstallType {
        return installType ?: run {
            val currentVersionCode = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            val storage = keyValueStore as KeyValueStorageImpl

            if (storage.contains(LEGACY_STORED_VERSION_CODE_KEY)) {
                val version: Long = storage.get(LEGACY_STORED_VERSION_CODE_KEY, 0L, Long::class)!!

                if (version < currentVersionCode) {
                    storedVersionCode = version
                    saveVersionCode(currentVersionCode)
                    InstallType.UPDATE
                } else if (currentVersionCode == version) {
                    InstallType.CLASSIC
                } else {
                    Logger.log("stored versionCode($version) > currentVersionCode($currentVersionCode)", false)
                    saveVersionCode(currentVersionCode)

                    InstallType.INSTALL
                }
            } else {
                saveVersionCode(currentVersionCode)
                InstallType.INSTALL
            }
        }.also {
            installType = it
        }
    }

    /** The store the app was installed from (market.name of com.quarera.Config). */
    fun info(): InstallInfo = InstallInfo(com.quarera.Config.MARKET_NAME)

    /**
     * Writing here does not change a type this instance has already cached.
     */
    fun saveVersionCode(versionCode: Long) {
        (keyValueStore as KeyValueStorageImpl).put(LEGACY_STORED_VERSION_CODE_KEY, versionCode, Long::class)
    }

    companion object {
        const val LEGACY_STORED_VERSION_CODE_KEY: String = "installed_version_code"

        // Screen size in dp, as (height, width).
        fun getScreenSize(): Pair<Int, Int> {
            // Reads the system Resources, not those of a context. Values are truncated: 1080 by
            // 2400 px at density 2.75 gives 392 by 872 dp, returned as (872, 392).
            return Resources.getSystem()
                .displayMetrics
                .let { displayMetrics ->
                    val heightPixels = displayMetrics.heightPixels.toFloat()
                    val densityDp = displayMetrics.density

                    val widthDp = (displayMetrics.widthPixels / densityDp).toInt()
                    val heightDp = (heightPixels / densityDp).toInt()

                    heightDp to widthDp
                }
        }
    }
}
