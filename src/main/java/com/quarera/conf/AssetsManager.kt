package com.quarera.conf

import com.quarera.pixel.Quarera
import java.io.IOException

/**
 * Reads the JSON files bundled in the app's assets (the product catalog, the remote config defaults).
 */
object AssetsManager {

    /** The asset's text, or null when the app has no such asset. */
    @JvmStatic
    fun getJsonFromAsset(fileName: String): String? {
        return try {
            Quarera.appContext.assets.open(fileName).use { String(it.readBytes(), Charsets.UTF_8) }
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }
}
