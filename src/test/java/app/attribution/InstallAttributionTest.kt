package app.attribution

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.bootstrap.AttributionWorkerFactory
import attribution.AdjustAttributionListener
import attribution.AdjustTracker
import com.adjust.sdk.AdjustAttribution
import com.android.installreferrer.api.ReferrerDetails
import com.quarera.core.model.attribution.AttributionDomainModel
import host.TestServer
import keyvaluestorage.KeyValueStorage
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Install attribution: the Play referrer or Adjust's attribution, queued as work that reports it to the server. */
@RunWith(RobolectricTestRunner::class)
class InstallAttributionTest {

    companion object {
        private val server get() = TestServer.server

        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    private val koin get() = GlobalContext.get()

    private val background = Executors.newSingleThreadExecutor()
    private lateinit var factory: AttributionWorkerFactory

    @Before
    fun setUp() {
        server.shop().attributions().clear()
        factory = AttributionWorkerFactory(koin.get(), koin.get(), koin.get(), koin.get())
        WorkManager.initialize(
            ApplicationProvider.getApplicationContext(),
            Configuration.Builder().setExecutor(background).setTaskExecutor(background).setWorkerFactory(factory).build()
        )
    }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    /** Runs the work queued under [name] once, through the app's worker factory, as WorkManager would. */
    private fun runQueued(name: String): ListenableWorker.Result {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val workManager = WorkManagerImpl.getInstance(context)
        val info = workManager.getWorkInfosForUniqueWork(name).get().single()
        val spec = background.submit<WorkSpec> { workManager.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }.get()
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            info.id, spec.input, info.tags, WorkerParameters.RuntimeExtras(), 0, 0, direct, WorkManagerTaskExecutor(direct),
            factory, { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        val worker = factory.createWorker(context, spec.workerClassName, params) as CoroutineWorker
        return runBlocking { worker.doWork() }
    }

    @Test
    fun aCampaignReferrerIsReportedAsThePelreDorCampaign() {
        val referrer = "utm_source=PelreDor&utm_campaign=spring"
        koin.get<InstallReferrerListener>().handleReferrerDetails(ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) }))

        assertEquals(ListenableWorker.Result.success(), runQueued(InstallAttributionReporter.URL))
        assertEquals(listOf("PelreDor::spring"), server.shop().attributions().map { it.trackerName })
        assertEquals(referrer, koin.get<KeyValueStorage>().get("install_tracker", null, String::class))
    }

    @Test
    fun adjustsAttributionIsReportedWithItsDeviceIdAndTurnsAdjustEventsOn() {
        val attribution = AdjustAttribution().apply {
            trackerToken = "abc123"; trackerName = "Facebook::ads"; network = "Facebook"; campaign = "ads"
        }
        val tracker = koin.get<AdjustTracker>()
        val model = AttributionDomainModel("Google", "Facebook", "ads", "abc123", "Facebook::ads", "")
        AdjustAttributionListener(attribution, tracker, model).onAdidRead("adid-1")

        assertEquals(ListenableWorker.Result.success(), runQueued("AdjustInstallRefererReportWorker"))
        assertEquals(listOf("Facebook::ads"), server.shop().attributions().map { it.trackerName })
        assertEquals("abc123", koin.get<KeyValueStorage>().get("install_tracker", null, String::class))
        assertEquals(true, koin.get<KeyValueStorage>().get("attributedViaAdjust", false, Boolean::class))
    }
}
