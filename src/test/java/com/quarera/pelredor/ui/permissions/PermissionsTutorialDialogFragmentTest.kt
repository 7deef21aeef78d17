package com.quarera.pelredor.ui.permissions

import android.content.ComponentName
import android.content.Context
import androidx.fragment.app.FragmentActivity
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
import com.quarera.pelredor.R
import keyvaluestorage.KeyValueStorageImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The tutorial opens full screen, reports its screen, and its close button dismisses it. */
@RunWith(RobolectricTestRunner::class)
class PermissionsTutorialDialogFragmentTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTracksAndClosesOnTheCloseButton() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val screens = mutableListOf<String?>()
        val queue = LogScope(object : RefreshController {}, object : AppRepository {
            override suspend fun saveLog(entry: analytics.LogEntry) = Unit
            override suspend fun uploadLogs(): Outcome<*> = Success(Unit)
        }, CoroutineScope(Job()))
        loadKoinModules(module {
            single<AttributionReporter> {
                AnalyticsTracker(
                    object : FirebaseHolder { override val analytics get() = error("not used") },
                    queue,
                    AnalyticsState(context, DeviceIdProvider(context, KeyValueStorageImpl(context))),
                    object : ScreenTracker {
                        override fun trackScreenEnter(screenName: String?, catalogName: String?, categoryId: String?) {
                            screens += screenName
                        }
                        override fun trackProductViewed(productId: String) = Unit
                    },
                    CoroutineScope(Job())
                )
            }
            single<CartOps> { object : CartOps {} }
            single<FeatureFlags> { object : FeatureFlags { override fun isFeatureOn(feature: PaymentFlow) = false } }
        })
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)

        val fragment = PermissionsTutorialDialogFragment()
        fragment.show(activity.supportFragmentManager, "tutorial")
        activity.supportFragmentManager.executePendingTransactions()

        assertTrue(fragment.dialog!!.isShowing)
        assertEquals(listOf<String?>("permissionsTutorial"), screens)
        fragment.requireView().findViewById<android.view.View>(R.id.permissionsTutorialCloseButton).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag("tutorial"))
    }
}
