package app.scoped

import android.content.ComponentName
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.FirebaseHolder
import app.cart.CartOps
import app.deviceid.DeviceIdProvider
import app.feature.FeatureFlags
import app.feature.PaymentFlow
import app.firebase.RefreshController
import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.install.LogScope
import app.repository.AppRepository
import app.settings.AnalyticsState
import keyvaluestorage.KeyValueStorageImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.Outcome
import progress.Success
import app.analytics2.AnalyticsTracker as ScreenTracker

/** The screens' base: a start binds the permission helper and the connectivity listener, a stop releases both. */
@RunWith(RobolectricTestRunner::class)
class ScopedLifecycleHostTest {

    class HostActivity : ScopedLifecycleHost()

    @After
    fun tearDown() = stopKoin()

    private val queue = LogScope(object : RefreshController {}, object : AppRepository {
        override suspend fun saveLog(entry: analytics.LogEntry) = Unit
        override suspend fun uploadLogs(): Outcome<*> = Success(Unit)
    }, CoroutineScope(Job()))

    @Test
    fun startBindsAndStopReleasesTheScreensHelpers() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        loadKoinModules(module {
            single<AttributionReporter> {
                AnalyticsTracker(
                    object : FirebaseHolder { override val analytics get() = error("not used") },
                    queue,
                    AnalyticsState(context, DeviceIdProvider(context, KeyValueStorageImpl(context))),
                    object : ScreenTracker {
                        override fun trackScreenEnter(screenName: String?, catalogName: String?, categoryId: String?) = Unit
                        override fun trackProductViewed(productId: String) = Unit
                    },
                    CoroutineScope(Job())
                )
            }
            single<CartOps> { object : CartOps {} }
            single<FeatureFlags> { object : FeatureFlags { override fun isFeatureOn(feature: PaymentFlow) = false } }
        })
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, HostActivity::class.java))

        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()
        val manager = activity.permissionManager()
        val scope = manager.scope!!
        assertTrue(scope.isActive)
        assertTrue(activity.connectivityService.listeners.contains(activity))
        manager.pendingRequest = "android.permission.POST_NOTIFICATIONS"

        controller.pause().stop()
        assertFalse(scope.isActive)
        assertNull(manager.scope)
        assertNull(manager.pendingRequest)
        assertFalse(activity.connectivityService.listeners.contains(activity))
        // A stop turns the analytics collection on
        assertTrue(queue.isCollectionEnabled.value)
        // The same helper serves the screen after a restart
        controller.start()
        assertEquals(manager, activity.permissionManager())
        assertTrue(manager.scope!!.isActive)
    }
}
