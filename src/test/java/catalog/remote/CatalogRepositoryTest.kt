package catalog.remote

import app.catalog.domain.CatalogV2CategorySummaryDomainModel
import app.catalog.domain.CatalogV2SectionDomainModel
import app.catalog.domain.ProductPageProductDomainModel
import app.catalog.domain.ProductPageProductsWithFormatDomainModel
import app.catalog.domain.ProductPageTierDomainModel
import com.quarera.services.remoteDatasource.common.ErrorDto
import host.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import remote.ApiError
import remote.ApiSuccess

/**
 * The app's CatalogRepository as Koin provides it (its CatalogApi on the backend base URL, the
 * Moshi converter, the ApiResult call adapter, DtoMapper), against the replacement server on a free
 * port that the base URL setting names.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogRepositoryTest {

    companion object {
        private val server get() = TestServer.server

        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private fun repository() = GlobalContext.get().get<CatalogRepository>()

    @Test
    fun theCatalogComesFromTheServerAsDomainModels() = runBlocking {
        val catalog = (repository().fetchCatalog("main") as ApiSuccess).data!!
        assertEquals("Prints & gifts", catalog.name)
        assertEquals(listOf("prints", "decor"), catalog.sections.map { (it as CatalogV2SectionDomainModel).id })
        val categories = catalog.categories.map { it as CatalogV2CategorySummaryDomainModel }
        assertEquals(listOf("photo-prints" to "prints", "canvas" to "decor"), categories.map { it.id to it.section })
        assertEquals("http://127.0.0.1:${server.port()}/img/prints.png", categories[0].previewUrl)

        val missing = repository().fetchCatalog("nope") as ApiError
        assertEquals(404, missing.code)
        assertEquals("catalog_not_found", (missing.body as ErrorDto).code)
    }

    @Test
    fun theProductPageHoldsEachFormatWithItsPriceTiers() = runBlocking {
        val page = (repository().fetchProductPage("pp-prints") as ApiSuccess).data!!
        assertEquals("Classic prints", page.name)
        val formats = page.productsWithFormat.map { it as ProductPageProductsWithFormatDomainModel }
        assertEquals(listOf("4x6", "5x7"), formats.map { it.format })
        val print = formats[0].products.single() as ProductPageProductDomainModel
        assertEquals("4x6 Print", print.labels.name)
        assertEquals("USD", print.price.currency)
        assertEquals(
            listOf(ProductPageTierDomainModel(1, 49, 0.4f), ProductPageTierDomainModel(50, null, 0.3f)),
            print.price.tiers
        )
        assertEquals(150 to 300, print.specs.dpi.minDpi to print.specs.dpi.maxDpi)
    }
}
