package app.deviceid

import android.content.Context
import java.util.UUID
import keyvaluestorage.KeyValueStorage

/** An id made once for this install and kept in storage. */
class DeviceIdProvider(private val context: Context, private val keyValueStorage: KeyValueStorage) {

    @Synchronized
    fun getDeviceId(): String {
        val stored = keyValueStorage.get("device_id", null, String::class)
        if (!stored.isNullOrEmpty()) return stored
        val id = UUID.randomUUID().toString()
        keyValueStorage.put("device_id", id, String::class)
        return id
    }
}
