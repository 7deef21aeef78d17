package catalog

import app.catalog.domain.CatalogCategoryHomepageDomainModel
import app.catalog.domain.DesignPageDomainModel
import app.catalog.domain.PageAssetLayerDomainModel
import app.catalog.domain.PageImageLayerDomainModel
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
import progress.ErrorFailure
import progress.Success

/**
 * The catalog as the home and designer screens read it (Koin's catalog.CatalogRepository), from the
 * replacement server on a free port that the base URL setting names.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogRepositoryImplTest {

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
    fun theHomepageAndADesignAreSuccesses() = runBlocking {
        val homepage = (repository().getList("main") as Success).data
        assertEquals(
            listOf("Photo prints", "Canvas"),
            homepage.categoryHomepages.map { (it as CatalogCategoryHomepageDomainModel).name }
        )
        val design = (repository().getWelraNix("print_5x7", "102") as Success).data
        assertEquals(5f to 7f, design.width to design.height)
        val layers = (design.pages.single() as DesignPageDomainModel).layers
        val photo = layers[0] as PageAssetLayerDomainModel
        val frame = layers[1] as PageImageLayerDomainModel
        assertEquals(0 to 1, photo.positionInView to frame.positionInView)
        assertEquals("http://127.0.0.1:${server.port()}/img/canvas-frame.png", frame.url)
    }

    @Test
    fun anErrorAnswerIsAFailureCarryingItsBody() = runBlocking {
        val failure = repository().getWelraNix("no-such-product", "102") as ErrorFailure
        assertEquals("product_not_found", (failure.errorData as ErrorDto).code)
    }
}
