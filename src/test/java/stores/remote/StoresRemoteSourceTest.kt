package stores.remote

import app.coroutine.ApiRepository
import app.repository2.ListJoiningRequester
import app.repository2.ListSource
import app.repository2.UrlResolver
import app.repository2.UrlSourceHolder
import app.store.model.StoreDomainModel
import app.store.model.StoreList
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import progress.ErrorFailure
import progress.Success
import remote.ResponseCallAdapterFactory
import replacement.server.ReplacementServer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The store repository (ApiRepository over StoresApi and DtoMapper) as the store step and the
 * order details call it, against the replacement server's stores.
 */
class StoresRemoteSourceTest {

    private val server = ReplacementServer.start(0)
    private val repository = ApiRepository(
        StoresRemoteSource(
            Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port()}/api/")
                .addCallAdapterFactory(ResponseCallAdapterFactory(0))
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
                .build().create(StoresApi::class.java)
        )
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun storesAroundAPointComeNearestFirstAndAStoreByItsId() = runBlocking {
        // Near Evanston: its store first, then the two Chicago stores, the northern one before
        val around = (ListJoiningRequester(repository) as ListSource).fetchItems("42.04", "-87.69", listOf("print_4x6", "print_5x7"))
        val stores = (around as Success<StoreList>).data.stores
        assertEquals(listOf("store-3", "store-2", "store-1"), stores.map { it.id })
        assertEquals("Evanston", stores[0].address.city)
        assertEquals(listOf("print_4x6"), stores[0].capabilities.products)
        assertEquals(7, stores[0].openingHours!!.size)
        assertEquals("10:00", stores[0].openingHours!![0].openTime)

        val byId: UrlResolver = UrlSourceHolder(repository)
        val store = byId.storeSearch("store-2", listOf("print_4x6")).first()
        assertEquals("20 Lake Ave", (store.unwrap() as StoreDomainModel).address.streetAddress)
        assertTrue(byId.storeSearch("store-9", listOf("print_4x6")).first() is ErrorFailure<*>)
    }
}
