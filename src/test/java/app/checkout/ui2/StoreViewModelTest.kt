package app.checkout.ui2

import android.os.Looper
import androidx.lifecycle.viewModelScope
import host.TestServer
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The store step's saved store (recent_stores) restored with its nearby stores, from the replacement server. */
@RunWith(RobolectricTestRunner::class)
class StoreViewModelTest {

    @Before
    fun startServer() = TestServer.start()

    @After
    fun tearDown() {
        stopKoin()
        TestServer.stop()
    }

    private fun resolve(saved: String): Any {
        val koin = GlobalContext.get()
        koin.get<KeyValueStorage>().put("recent_stores", saved, String::class)
        val vm = koin.get<StoreViewModel>()
        vm.viewModelScope.launch { vm.resolveSelectedStore() }
        val deadline = System.currentTimeMillis() + 20_000
        while (vm.publicState.value == LoadingState && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return vm.publicState.value
    }

    @Test
    fun theSavedStoreComesWithTheRecommendedStoresAroundItUnlessItIsRecommendedItself() {
        // The first id of the list is the saved one; around Lake Ave (note 0.7) the other two are recommended
        val recent = resolve(",store-2,store-1") as RecentStores
        assertEquals("store-2", recent.lastPickupStore?.storeId)
        assertEquals(listOf("store-1", "store-3"), recent.alsoNearbyStores.map { it.storeId })
        // A recommended store (note 1.0) is shown alone; a store the server does not know is no selection
        val alone = resolve("store-1") as RecentStores
        assertEquals("store-1", alone.lastPickupStore?.storeId)
        assertEquals(emptyList<Any>(), alone.alsoNearbyStores)
        assertEquals(NoSelection, resolve("store-9"))
    }
}
