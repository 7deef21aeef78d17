package app.attribution2

import attribution.remote.AttributionApi
import com.quarera.core.model.attribution.AttributionDomainModel
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import progress.ErrorFailure
import progress.Success
import remote.ResponseCallAdapterFactory
import replacement.server.ReplacementServer
import retrofit2.Converter
import retrofit2.Retrofit

/** The install attribution the workers report, through AttributionApi and the app's call adapter, to the replacement server. */
class AttributionRepositoryImplTest {

    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() = server.stop()

    /** Moshi through Retrofit, as the app's JSON converter factory does. */
    private object MoshiConverters : Converter.Factory() {
        val moshi: Moshi = Moshi.Builder().build()

        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any?> { body -> body.use { moshi.adapter<Any>(type).fromJson(it.source()) } }

        override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
        ) = Converter<Any, RequestBody> { moshi.adapter<Any>(type).toJson(it).toRequestBody("application/json".toMediaType()) }
    }

    private fun repository(port: Int) = AttributionRepositoryImpl(
        Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
            .addCallAdapterFactory(ResponseCallAdapterFactory(0))
            .addConverterFactory(MoshiConverters)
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
