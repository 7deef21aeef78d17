/*
 * Owns a preferences DataStore named by the constructor argument and built from the given context,
 * with an empty migration list. updateBlocking lets non-suspending callers edit it by wrapping
 * their block in PreferenceEditLambda.
 */
package preferencestore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

internal class PreferencesStore(context: Context, private val name: String) {
    private val localState = ThreadLocal<Preferences>()

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        produceMigrations = { listOf() }
    )

    internal val dataStore = context.dataStore

    fun updateBlocking(block: (MutablePreferences) -> Unit) {
        // runBlocking holds the calling thread until the DataStore edit has finished and been
        // written.
        runBlocking(EmptyCoroutineContext) {
            dataStore.edit(PreferenceEditLambda(block))
        }
    }
}
