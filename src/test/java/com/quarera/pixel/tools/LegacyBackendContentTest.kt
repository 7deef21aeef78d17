package com.quarera.pixel.tools

import android.app.Activity
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.impact.ImpactService
import com.quarera.android.marketingdialog.v2.LandingScreenActivity
import com.quarera.android.marketingdialog.v2.UpdateOnboardingManager
import com.quarera.android.tools.PrintRPC
import com.quarera.common.datamodel.PrintProduct.TYPE
import com.quarera.conf.RemoteConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/**
 * What the legacy screens' start fetches from the backend: the remote config, the catalogue, the
 * onboarding an upgrade brings, and the Impact page load of an affiliate link, from the
 * replacement server that the api.url and impact.url settings point at.
 */
@RunWith(AndroidJUnit4::class)
class LegacyBackendContentTest {

    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer.start(0)
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
        System.setProperty("impact.url", "http://127.0.0.1:${server.port()}/impact/")
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        System.clearProperty("impact.url")
        server.stop()
        stopKoin()
    }

    @Test
    fun theRemoteConfigAndTheCataloguePricesAreTheServers() {
        RemoteConfigManager.downloadRemoteConfig()
        val config = RemoteConfigManager.getRemoteConfig()
        RemoteConfigManager.resetSavedRemoteConfig()
        assertEquals(75, config.app.versions.minimal_recommended)
        assertEquals("http://127.0.0.1:${server.port()}/img/creative-canvas.png", config.creatives.items[0].imageUrl)

        val products = PrintRPC.getRpcService().products
        assertEquals(0.4, products["print_4x6"]!!.price, 0.0)
        assertEquals(TYPE.canvas, products["canvas_8x10"]!!.type)
    }

    @Test
    fun anUpgradeShowsTheNewestOnboardingOfTheVersionsItSpans() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UpdateOnboardingManager.launchUpdateOnboarding(activity, 73, 76)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LandingScreenActivity::class.java.name, started.component!!.className)
        assertEquals("Gifts_Tab", started.getStringExtra("onboardingIdExtra"))

        // No onboarding came with version 77: nothing is shown.
        UpdateOnboardingManager.launchUpdateOnboarding(activity, 76, 77)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anAffiliateLinkKeepsTheClickIdTheServerAnswers() {
        DeviceManager.setAdvertisingId("ad-1")
        ImpactService.INSTANCE.onNewUrl("https://impact.example/c/spring")
        val deadline = System.currentTimeMillis() + 10_000
        while (ImpactService.INSTANCE.clickId == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("click-1", ImpactService.INSTANCE.clickId)
        assertEquals("https://impact.example/c/spring", server.shop().pageLoads().single().get("PageUrl").asString)
    }
}
