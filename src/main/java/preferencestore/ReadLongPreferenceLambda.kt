/*
 * Reads one Long preference from the first snapshot the store's data flow emits, returning -1 when
 * the key has no value.
 */
package preferencestore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

private class ReadLongPreferenceLambda(
    private val store: PreferencesStore,
    private val key: Preferences.Key<Long>
) : suspend (CoroutineScope) -> Long {

    override suspend fun invoke(scope: CoroutineScope): Long = store.dataStore.data.first()?.get(key) ?: -1L
}
