/*
 * Suspends until the store's data flow emits its first snapshot, then returns every stored key and
 * value as a map, or an empty map.
 */
package preferencestore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

private class ReadAllPreferencesLambda(
    private val store: PreferencesStore
) : suspend (CoroutineScope) -> Map<Preferences.Key<*>, Any> {

    override suspend fun invoke(scope: CoroutineScope): Map<Preferences.Key<*>, Any> = store.dataStore.data.first()?.asMap()
        ?: emptyMap()
}
