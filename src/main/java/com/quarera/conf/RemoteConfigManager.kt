/*
 * Holds the app's remote configuration as one in-memory value. On first access it is seeded from a
 * serialized copy in app-private storage, or from a bundled JSON asset if that copy is missing or
 * unreadable. Downloading replaces the value with the server's remoteConfig response, posts
 * "remote_config_updated" and "refresh_creations" on the default EventBus, then writes the new
 * value to disk on a background executor through a temporary file. Resetting deletes the stored
 * copy and reloads, so the bundled asset becomes the source again.
 */
package com.quarera.conf

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.quarera.android.creations.Creation
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera
import com.quarera.pixel.tools.Config
import com.quarera.pixel.tools.RPC
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import timber.log.Timber as logger
import org.apache.commons.io.IOUtils
import org.greenrobot.eventbus.EventBus

object RemoteConfigManager {

    private var remoteConfigFileName: String = "persistedRemoteConfig"
    /**
     * Set when the object is first accessed, so that first access does file I/O and, if no stored
     * copy loads, asset parsing.
     */
    private var remoteConfig: RemoteConfig = getSavedRemoteConfig()

    private fun getSavedRemoteConfig(): RemoteConfig {
        var remoteConfig: RemoteConfig? = loadPersistedRemoteConfig()

        // A null from storage (no file, a failed read or a wrong stored class) falls back to the
        // bundled asset; the !! below relies on Gson returning non-null for that asset.
        remoteConfig ?: run {
            val json = AssetsManager.getJsonFromAsset("remoteConfig.json")
            remoteConfig = Gson().fromJson(json.toString(), RemoteConfig::class.java)
        }

        return remoteConfig!!
    }

    fun downloadRemoteConfig() {
        val url = Config.getUrl()
        // The fetch sits outside the try, so an exception from RPC.getJson reaches the caller
        // instead of being logged and reported here.
        val json = RPC.getJson("$url/api/remoteConfig")
        try {
            // The value is assigned before the events are posted, so subscribers calling
            // getRemoteConfig see it; if parsing throws, the previous value stays and nothing is
            // posted or persisted.
            remoteConfig = Gson().fromJson(json.toString(), RemoteConfig::class.java)
            EventBus.getDefault().post("remote_config_updated")
            EventBus.getDefault().post("refresh_creations")
            // Runs asynchronously, so this method returns before the file is written.
            persistRemoteConfig(remoteConfig)
        } catch (e: Exception) {
            logger.d(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun isSameCreation(identifier: String, capsule: Creation): Boolean {
        return identifier == capsule.identifier
    }

    private fun loadPersistedRemoteConfig(): RemoteConfig? {
        var ois: ObjectInputStream? = null
        var fis: FileInputStream? = null
        try {
            val context = Quarera.appContext
            fis = context.openFileInput(remoteConfigFileName)
            ois = ObjectInputStream(fis)
            // A different stored type makes this cast throw; like any other deserialization
            // failure it is caught below, logged, and null is returned.
            return ois.readObject() as RemoteConfig
        } catch (fnfe: FileNotFoundException) {
            logger.d("no file $remoteConfigFileName persisted")
        } catch (t: Throwable) {
            logger.e(ToolException.stack2string(t))
        } finally {
            IOUtils.closeQuietly(ois)
            IOUtils.closeQuietly(fis)
        }
        return null
    }

    private fun persistRemoteConfig(rc: RemoteConfig?) {
        org.androidannotations.api.BackgroundExecutor.execute(object : Runnable {
            override fun run() {
                var oos: ObjectOutputStream? = null
                try {
                    val context = Quarera.appContext
                    // First of all we persist the file in a temporary location
                    val tmpFile = File(context.filesDir, "$remoteConfigFileName.tmp")
                    oos = ObjectOutputStream(FileOutputStream(tmpFile))
                    oos.writeObject(rc)
                    // Closing here flushes the stream, so the file is complete before it is
                    // renamed; the closeQuietly in finally then closes it a second time.
                    oos.close()
                    // Then, we persist it in the final location
                    val persistedFile = File(context.filesDir, remoteConfigFileName)
                    tmpFile.renameTo(persistedFile)
                    logger.i("persisted remote config file: $persistedFile")
                } catch (t: Throwable) {
                    logger.e(ToolException.stack2string(t))
                } finally {
                    IOUtils.closeQuietly(oos)
                }
            }
        }, "id", "remote config")
    }

    private fun removePersistedFile() {
        try {
            File(Quarera.appContext.filesDir, remoteConfigFileName).delete()
        } catch (t: Throwable) {
            logger.e(ToolException.stack2string(t))
        }
    }

    class RemoteConfig(
        val app: App,
        val upsale: Upsales?,
        val cart: Cart?,
        val shipping: Shipping?,
        @SerializedName("thank_you") val thankYou: ThankYouRemoteConfig,
        val creatives: CreativesRemoteConfig) : Serializable

    class App(val versions: Versions) : Serializable

    class Versions(val minimal_supported: Int, val minimal_recommended: Int) : Serializable

    class Cart(@SerializedName("max_total") val maxTotal: Int?) : Serializable

    class Upsales(val cart: Upsale?, val feed: ImageUpsale?) : Serializable

    open class Upsale(val identifier: String) : Serializable

    /**
     * The identifier is passed up to Upsale, so an ImageUpsale carries both an identifier and an
     * image URL.
     */
    class ImageUpsale(identifier: String, @SerializedName("image_url") val imageUrl: String) : Upsale(identifier)

    class Shipping(val enabled: Boolean?) : Serializable

    class CreativesRemoteConfig(
        val color: String,
        val title: String,
        @SerializedName("show_gift_icon") val showGiftIcon: Boolean,
        val items: List<CreativesRemoteConfigItem>) : Serializable

    class CreativesRemoteConfigItem(
        val identifier: String,
        @SerializedName("image_url") val imageUrl: String,
        val featured: Boolean) : Serializable

    class ThankYouRemoteConfig(
        @SerializedName("button_text") val buttonText: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("promo_code") val promoCode: String?,
        @SerializedName("title") val title: String?) : Serializable

    fun getCreationFromIdentifier(identifier: String): Creation? {
        // Checks each value from Creation.values() and returns null when none has this identifier.
        return Creation.values().firstOrNull{ identifier == it.identifier }
    }

    fun getCreativesRemoteConfigItem(creation: Creation): CreativesRemoteConfigItem? {
        // Searches the current config's creative items; if several share an identifier, the first
        // in list order is returned.
        return remoteConfig.creatives.items.firstOrNull{ it.identifier == creation.identifier }
    }

    fun getRemoteConfig(): RemoteConfig {
        return remoteConfig
    }

    fun isShippingSupported(): Boolean {
        // A missing shipping section and a null enabled flag both count as not supported.
        return remoteConfig.shipping?.enabled ?: false
    }

    fun resetSavedRemoteConfig() {
        // Deleting first makes getSavedRemoteConfig find no stored copy and rebuild the value from
        // the bundled asset.
        removePersistedFile()
        remoteConfig = getSavedRemoteConfig()
        EventBus.getDefault().post("remote_config_updated")
        EventBus.getDefault().post("refresh_creations")
    }
}
