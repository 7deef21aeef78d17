package remoteconfig

import androidx.lifecycle.LiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Firebase Remote Config and its current values. */
class RemoteConfigStore {

    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /** The values are read again each time the LiveData gets an active observer. */
    val configValues: LiveData<Map<String, String>> = object : LiveData<Map<String, String>>() {
        override fun onActive() {
            value = remoteConfig.all.mapValues { it.value.asString() }
        }
    }
}
