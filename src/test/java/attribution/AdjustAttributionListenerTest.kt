package attribution

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.adjust.sdk.AdjustAttribution
import com.quarera.core.model.attribution.AttributionDomainModel
import keyvaluestorage.KeyValueStorage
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
import org.robolectric.shadows.ShadowNetworkInfo
import replacement.server.ReplacementServer

/**
 * Adjust's attribution, once its device id is read, queued through the app's WorkManager (its
 * worker factory) and reported by AdjustInstallReferReporterWorker to the server.
 */
@RunWith(RobolectricTestRunner::class)
class AdjustAttributionListenerTest {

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
    fun theAdjustAttributionIsReportedByItsWorker() {
        val koin = GlobalContext.get()
        val tracker = koin.get<AdjustTracker>()
        val attribution = AdjustAttribution().apply {
            trackerToken = "abc123"
            trackerName = "Facebook::spring"
            network = "Facebook"
            campaign = "spring"
        }
        val model = AttributionDomainModel(market = "Google", networkName = "Facebook", campaignName = "spring", tracker = "abc123", trackerName = "Facebook::spring", referrer = "")

        // WorkManager runs work in the app's default process, whose name Robolectric leaves unset,
        // and the report waits for a connected network, which the host has not until one is set.
        tracker.application.applicationInfo.processName = tracker.application.packageName
        val connectivity = tracker.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).build()
        )

        AdjustAttributionListener(attribution, tracker, model).onAdidRead("adid-1")

        // The worker starts on the main thread and runs on WorkManager's threads.
        val workManager = WorkManager.getInstance(tracker.application)
        var state: WorkInfo.State? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            state = workManager.getWorkInfosForUniqueWork("AdjustInstallRefererReportWorker").get().single().state
            if (state.isFinished) break
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertEquals(listOf("Facebook::spring"), server.shop().attributions().map { it.trackerName })
        val storage = koin.get<KeyValueStorage>()
        assertEquals("abc123", storage.get("install_tracker", null, String::class))
        assertEquals(true, storage.get("attributedViaAdjust", false, Boolean::class))
    }
}
