package app.install

import analytics.LogEntry
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.FirebaseHolder
import app.deviceid.DeviceIdProvider
import app.firebase.RefreshController
import app.repository.AppRepository
import app.settings.AnalyticsState
import keyvaluestorage.KeyValueStorageImpl
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import java.io.IOException
import java.util.Collections
import app.analytics2.AnalyticsTracker as ScreenTracker

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    @After
    fun tearDown() = stopKoin()

    private class Repo(val fails: Boolean = false) : AppRepository {
        val saved: MutableList<LogEntry> = Collections.synchronizedList(mutableListOf())
        var uploads = 0
        override suspend fun saveLog(entry: LogEntry) { saved += entry }
        override suspend fun uploadLogs(): Outcome<*> {
            uploads++
            return if (fails) ErrorFailure<Unit>(IOException("offline"), null, null) else Success(Unit)
        }
    }

    private val job = Job()
    private val scope = CoroutineScope(job)

    private fun queue(repo: Repo) = LogScope(object : RefreshController {}, repo, scope)

    // Joins every launched coroutine; the tracker's own child scope (a CompletableJob) never ends.
    private fun Job.launched(): List<Job> = children.toList().flatMap { if (it is CompletableJob) it.launched() else listOf(it) }

    private fun awaitLaunched() = runBlocking { job.launched().forEach { it.join() } }

    private fun tracker(queue: LogScope) = AnalyticsTracker(
        object : FirebaseHolder { override val analytics get() = error("not used") },
        queue,
        ApplicationProvider.getApplicationContext<Context>().let { AnalyticsState(it, DeviceIdProvider(it, KeyValueStorageImpl(it))) },
        object : ScreenTracker {
            override fun trackScreenEnter(screenName: String?, catalogName: String?, categoryId: String?) {}
            override fun trackProductViewed(productId: String) {}
        },
        scope,
    )

    @Test
    fun trackedEventIsQueuedOnlyOnceCollectionIsEnabled() {
        val repo = Repo()
        val tracker = tracker(queue(repo))
        tracker.trackTabBarElementTapped("Cart", true)
        awaitLaunched()
        assertTrue(repo.saved.isEmpty())

        tracker.enableCollection()
        tracker.trackTabBarElementTapped("Cart", true)
        awaitLaunched()
        assertEquals(listOf("ui_tabBar_elementTapped"), repo.saved.map { it.event })
        assertEquals(mapOf("screen" to "Cart", "willNavigate" to true), repo.saved[0].value)
    }

    @Test
    fun uploadRunsOnlyWhenEnabledAndOnlySuccessMovesTheUploadTime() {
        val repo = Repo()
        val logs = queue(repo)
        logs.upload()
        awaitLaunched()
        assertEquals(0, repo.uploads)

        logs.isCollectionEnabled.value = true
        logs.upload()
        awaitLaunched()
        assertEquals(1, repo.uploads)
        assertTrue(logs.lastUploadTime.value > 0)

        val failing = queue(Repo(fails = true)).apply { isCollectionEnabled.value = true }
        failing.upload()
        awaitLaunched()
        assertEquals(0L, failing.lastUploadTime.value)
    }
}
