package features

import feature.DomainBatch
import feature.FeatureDomainModel
import feature.FeatureVariantDomainModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import remote.ApiSuccess
import remote.ResponseCallAdapterFactory
import replacement.server.ReplacementServer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * A feature batch posted through FeaturesUploader's mappers to the replacement server: the answer
 * holds the variant each feature keeps for the device.
 */
class FeaturesUploaderTest {

    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() = server.stop()

    private val uploader = FeaturesUploader(
        Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port()}/api/")
            .addCallAdapterFactory(ResponseCallAdapterFactory(0))
            .addConverterFactory(MoshiConverterFactory.create())
            .build().create(FeaturesApi::class.java)
    )

    private fun batch(vararg features: Pair<String, String>) =
        DomainBatch(features.map { (id, variant) -> FeatureDomainModel(id, FeatureVariantDomainModel(variant)) })

    @Test
    fun aFeatureKeepsTheVariantFirstReported() = runBlocking {
        val first = (uploader.upload(batch("new_checkout" to "b")) as ApiSuccess).data
        assertEquals(batch("new_checkout" to "b"), first)
        val later = (uploader.upload(batch("new_checkout" to "a", "dark_mode" to "on")) as ApiSuccess).data
        assertEquals(batch("new_checkout" to "b", "dark_mode" to "on"), later)
    }
}
