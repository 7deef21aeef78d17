package preferencestore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * The edit WriteLongPreferenceLambda hands to DataStore: stores the value under the key, or
 * removes the key when the value is null.
 */
internal class PutLongPreferenceEdit(
    private val key: Preferences.Key<Long>,
    private val value: Long?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        if (value != null) {
            preferences[key] = value
        } else {
            preferences.remove(key)
        }
    }
}
