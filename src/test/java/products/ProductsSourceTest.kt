package products

import com.quarera.core.model.product.ProductsDomainModel
import com.squareup.moshi.Moshi
import host.TestServer
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import progress.ErrorFailure
import progress.Success
import replacement.server.ReplacementServer

/**
 * The product catalog the main screen refreshes on reconnect (ProductsRepositoryImpl.source), from
 * the replacement server through the app's Koin definitions; a fetched catalog is cached.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsSourceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCatalogIsFetchedMarkedWithItsDefaultProductAndCached() = runBlocking {
        val koin = GlobalContext.get()
        val repository = koin.get<ProductsRepository>() as ProductsRepositoryImpl

        val outcome = repository.source.getProducts()
        val products = (outcome as Success).data!!
        assertEquals(listOf("print_4x6", "print_5x7", "canvas_8x10", "card_5x7", "card_5x7_premium"), products.products.map { it.id })
        repository.products.value = products
        assertEquals("print_4x6", repository.defaultProductId())
        val cached = koin.get<KeyValueStorage>().get("products_key", null, String::class)!!
        assertEquals(products, Moshi.Builder().build().adapter(ProductsDomainModel::class.java).fromJson(cached))
    }

    @Test
    fun anUnreachableServerGivesAFailureAndKeepsTheCache() = runBlocking {
        val koin = GlobalContext.get()
        val storage = koin.get<KeyValueStorage>()
        storage.put("products_key", "earlier", String::class)
        val source = ProductsSource(apiOn(ReplacementServer.start(0).also { it.stop() }.port()), storage)

        assertTrue(source.getProducts() is ErrorFailure<*>)
        assertEquals("earlier", storage.get("products_key", null, String::class))
    }

    private fun apiOn(port: Int): ProductsApi =
        retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
            .addCallAdapterFactory(remote.ResponseCallAdapterFactory(0))
            .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create())
            .build().create(ProductsApi::class.java)
}
