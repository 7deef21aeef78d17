package configsync

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import remoteconfig.RemoteConfigStore

/** Carries remote config values, as they change, to the listener handed to handle. */
class ConfigSyncManager(val remoteConfigStore: RemoteConfigStore) {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val syncState = MutableLiveData<Map<String, String>>()

    var syncedValues: Map<String, String> = emptyMap()
        private set

    val remoteConfigObserver = Observer<Map<String, String>> { syncState.value = it }

    fun handle(values: Map<String, String>, listener: ConfigSyncListener) {
        syncedValues = values
        listener.onConfigSynced(values)
    }
}
