package survey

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

/**
 * The surveys MainActivity offers, loaded through Koin's SurveysRepository from the replacement
 * server on a free port that the base URL setting names.
 */
@RunWith(RobolectricTestRunner::class)
class SharedSurveyViewModelTest {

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
    fun thePendingSurveyIsTheFirstTheServerOffers() = runBlocking {
        val viewModel = SharedSurveyViewModel(GlobalContext.get().get())
        viewModel.loadSurveys()
        assertEquals("post-order", viewModel.pendingSurvey()!!.id)
    }
}
