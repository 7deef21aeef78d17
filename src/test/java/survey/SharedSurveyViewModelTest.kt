package survey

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
import replacement.server.ReplacementServer

/**
 * The surveys MainActivity offers, loaded through Koin's SurveysRepository from the replacement
 * server on a free port that the base URL setting names.
 */
@RunWith(RobolectricTestRunner::class)
class SharedSurveyViewModelTest {

    companion object {
        private lateinit var server: ReplacementServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ReplacementServer.start(0)
            System.setProperty("base_url_picta_api", "http://127.0.0.1:${server.port()}/api/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("base_url_picta_api")
            server.stop()
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePendingSurveyIsTheFirstTheServerOffers() = runBlocking {
        val viewModel = SharedSurveyViewModel(GlobalContext.get().get())
        viewModel.loadSurveys()
        assertEquals("post-order", viewModel.pendingSurvey()!!.id)
    }
}
