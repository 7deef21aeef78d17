package app.install

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.FirebaseHolder
import app.deviceid.DeviceIdProvider
import app.firebase.RefreshController
import app.repository.AppRepository
import app.settings.AnalyticsState
import keyvaluestorage.KeyValueStorageImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import progress.Outcome
import progress.Success
import app.analytics2.AnalyticsTracker as ScreenTracker

/** The launch kind comes from the version code stored by the last launch. */
@RunWith(RobolectricTestRunner::class)
class InstallCheckerTest {

    @After
    fun tearDown() = stopKoin()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val storage = KeyValueStorageImpl(context)
    private val deviceId = DeviceIdProvider(context, storage)
    private val tracker = AnalyticsTracker(
        object : FirebaseHolder { override val analytics get() = error("not used") },
        LogScope(object : RefreshController {}, object : AppRepository {
            override suspend fun saveLog(entry: analytics.LogEntry) = Unit
            override suspend fun uploadLogs(): Outcome<*> = Success(Unit)
        }, CoroutineScope(Job())),
        AnalyticsState(context, deviceId),
        object : ScreenTracker {
            override fun trackScreenEnter(screenName: String?, catalogName: String?, categoryId: String?) = Unit
            override fun trackProductViewed(productId: String) = Unit
        },
        CoroutineScope(Job())
    )

    private fun launch() = InstallChecker(context, deviceId, storage, tracker).getInstallType()

    private fun stored(): Long? = storage.get(InstallChecker.LEGACY_STORED_VERSION_CODE_KEY, 0L, Long::class)

    @Test
    fun firstRunThenSameVersionThenUpgradeAndDowngrade() {
        val current = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode

        assertEquals(InstallType.INSTALL, launch())
        assertEquals(current, stored())
        assertEquals(InstallType.CLASSIC, launch())

        storage.put(InstallChecker.LEGACY_STORED_VERSION_CODE_KEY, current - 1, Long::class)
        assertEquals(InstallType.UPDATE, launch())
        assertEquals(current, stored())

        // A stored code above the installed one counts as a fresh install and is written back down.
        storage.put(InstallChecker.LEGACY_STORED_VERSION_CODE_KEY, current + 5, Long::class)
        assertEquals(InstallType.INSTALL, launch())
        assertEquals(current, stored())
    }
}
