package app.attribution2

import attribution.remote.AttributionApi
import com.quarera.core.model.attribution.AttributionDomainModel
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody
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

/** The install attribution the workers report, through AttributionApi and the app's call adapter, to the replacement server. */
class AttributionRepositoryImplTest {

    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() = server.stop()

    private fun repository(port: Int) = AttributionRepositoryImpl(
        Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
            .addCallAdapterFactory(ResponseCallAdapterFactory(0))
            .addConverterFactory(MoshiConverterFactory.create())
            .build().create(AttributionApi::class.java)
    )

    @Test
    fun anAttributionReachesTheServerAndAFailedPostIsNoSuccess() = runBlocking {
        val model = AttributionDomainModel(market = "Google", networkName = "PelreDor", campaignName = "spring", trackerName = "PelreDor::spring", referrer = "utm_source=PelreDor&utm_campaign=spring")
        assertEquals(Success(Unit), repository(server.port()).fetchAttribution(model))
        val kept = server.shop().attributions().single()
        assertEquals("PelreDor::spring", kept.trackerName)
        assertEquals("utm_source=PelreDor&utm_campaign=spring", kept.referrer)

        // Nothing listens on a stopped server's port: the post fails and the tracker is not kept.
        val gone = ReplacementServer.start(0).also { it.stop() }.port()
        assertTrue(repository(gone).fetchAttribution(model) is ErrorFailure)
    }
}
