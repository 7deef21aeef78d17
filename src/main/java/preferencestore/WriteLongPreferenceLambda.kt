/*
 * Hands the key and nullable Long value to PutLongPreferenceEdit inside a DataStore edit, then
 * returns the preferences snapshot produced by that edit.
 */
package preferencestore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

private class WriteLongPreferenceLambda(
    private val store: PreferencesStore,
    private val key: Preferences.Key<Long>,
    private val value: Long?
) : suspend (CoroutineScope) -> Preferences {

    override suspend fun invoke(scope: CoroutineScope): Preferences = store.dataStore.edit(PutLongPreferenceEdit(key, value))
}
