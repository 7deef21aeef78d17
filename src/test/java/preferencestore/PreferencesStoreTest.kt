package preferencestore

import android.content.Context
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** An edit written through the store is in the next snapshot; a null long removes the key. */
@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun writesAndRemovesALong() = runBlocking {
        val store = PreferencesStore(ApplicationProvider.getApplicationContext<Context>(), "test_store")
        val key = longPreferencesKey("last_sync")

        store.updateBlocking { it[key] = 42L }
        assertEquals(42L, store.dataStore.data.first()[key])

        PutLongPreferenceEdit(key, null).let { edit ->
            store.updateBlocking { prefs -> runBlocking { edit(prefs) } }
        }
        assertNull(store.dataStore.data.first()[key])
    }
}
