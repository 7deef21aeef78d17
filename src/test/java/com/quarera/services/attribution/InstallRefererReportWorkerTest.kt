package com.quarera.services.attribution

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import host.TestServer
import keyvaluestorage.KeyValueStorage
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
import java.util.UUID
import java.util.concurrent.Executor

/** The install referrer's attribution, reported through the worker to the server and then kept as the install tracker. */
@RunWith(RobolectricTestRunner::class)
class InstallRefererReportWorkerTest {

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

    @Test
    fun theReferrerIsPostedAndStoredAsTheInstallTracker() = runBlocking {
        val koin = GlobalContext.get()
        val direct = Executor { it.run() }
        val json = """{"market":"Google","networkName":"PelreDor","campaignName":"spring","trackerName":"PelreDor::spring","referrer":"utm_source=PelreDor&utm_campaign=spring"}"""
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf("attributionModel" to json, "errorMessage" to "", "referer" to false),
            emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct, WorkManagerTaskExecutor(direct),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        val storage = koin.get<KeyValueStorage>()
        val worker = InstallRefererReportWorker(ApplicationProvider.getApplicationContext(), params, koin.get(), storage, koin.get(), koin.get())

        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(listOf("PelreDor::spring"), server.shop().attributions().map { it.trackerName })
        assertEquals("utm_source=PelreDor&utm_campaign=spring", storage.get("install_tracker", null, String::class))
    }
}
