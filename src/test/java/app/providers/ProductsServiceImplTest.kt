package app.providers

import android.os.Looper
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.Outcome
import progress.Success

/**
 * The products service of the app's Koin module against the replacement server: each product
 * group of v1/products is a catalog product with its page's name and description and the group's
 * products as its sizes.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsServiceImplTest {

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
    fun theCatalogIsTheProductPagesWithTheirSizes() {
        val live = GlobalContext.get().get<ProductsService>().catalogAndProducts
        var answer: Outcome<*>? = null
        live.observeForever { answer = it }
        val deadline = System.currentTimeMillis() + 20_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val (catalog, products) = (answer as Success<*>).data as Pair<*, *>
        val prints = (catalog as app.catalog.domain.CatalogDomainModel).items
            .filterIsInstance<app.catalog.domain.CatalogItemDomainModel>().first { it.id == "pp-prints" }
        assertEquals("Classic prints", prints.name)
        assertEquals("Prints in three sizes", prints.description)
        assertEquals(listOf("print_4x6", "print_5x7"), prints.productIds)
        assertEquals(5, (products as com.quarera.core.model.product.ProductsDomainModel).products.size)
    }
}
