package configsync

import timber.log.Timber

class ConfigSyncListener {

    fun onConfigSynced(values: Map<String, String>) {
        Timber.d("remote config synced: ${values.size} values")
    }
}
