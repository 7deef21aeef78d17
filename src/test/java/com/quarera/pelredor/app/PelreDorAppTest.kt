package com.quarera.pelredor.app

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingManager
import keyvaluestorage.KeyValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class PelreDorAppTest {
    @After
    fun tearDown() = stopKoin()


    @Test
    fun onCreateStartsTheAppServices() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        // Config sync passes through Dispatchers.IO before it reaches the main thread again
        val deadline = System.currentTimeMillis() + 5000
        while (app.configSyncManager.syncedValues.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val koin = GlobalContext.get()

        // Remote config defaults come from R.xml.default_remote_config
        assertEquals("0", app.remoteConfigStore.remoteConfig.all["minSupportedVersion"]?.asString())
        // Config sync carried the remote config values to its listener
        assertEquals("false", app.configSyncManager.syncedValues["googlePay"])
        assertTrue(app.appStateNotifier.observers.isNotEmpty())
        assertEquals(1, app.keyValueStorage.get("session_count", 0, Int::class))
        // No Play Store here: nothing is paid
        assertFalse(koin.get<BillingManager>().isPaid)
        assertTrue(koin.get<KeyValueStorage>().contains("device_id"))
        // The legacy code's context holders are set up first
        assertTrue(com.quarera.android.PelreDor.isApplicationReady())
    }
}
