package com.quarera.pixel.tools

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.impact.ImpactService
import com.quarera.android.marketingdialog.v2.LandingScreenActivity
import com.quarera.android.marketingdialog.v2.UpdateOnboardingManager
import com.quarera.android.tools.PrintRPC
import com.quarera.android.upload.UploadManager
import com.quarera.common.datamodel.PrintProduct.TYPE
import com.quarera.conf.RemoteConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer
import java.io.File
import java.net.URL
import java.security.MessageDigest

/**
 * What the legacy screens exchange with the backend: the remote config, the catalogue, a coupon
 * check, a photo upload, the onboarding an upgrade brings, and the Impact page load of an affiliate link, from the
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
    fun aCouponIsCheckedAgainstTheCartsAmounts() {
        val service = PrintRPC.getRpcService()
        // 60 prints at the 50+ tier price (0.30), 10% off.
        val applied = service.applyPrintCoupon7("WELCOME10", hashMapOf<String, Number>("print_4x6" to 60))
        assertEquals(18.0, applied.originalPrice, 0.0)
        assertEquals(1.8, applied.discount, 0.0)
        assertEquals("welcome10", applied.coupon.getCoupon())
        assertNull(applied.errorMessage)

        val unknown = service.applyPrintCoupon7("NOPE", hashMapOf<String, Number>("print_4x6" to 1))
        assertEquals("Unknown coupon 'NOPE'", unknown.errorMessage)
        assertNull(unknown.coupon)
    }

    @Test
    fun aPhotoIsUploadedAndServedAtItsDownloadUrl() {
        val photo = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "photo.jpg").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
        val url = UploadManager.uploadImage(photo)!!
        assertTrue(url, url.startsWith("http://127.0.0.1:${server.port()}/image.jpg?gs_bucket=uploads&gs_filename="))
        // The file the client sent (the photo or its resized copy) is named by its MD5.
        val served = URL(url).readBytes()
        val md5 = MessageDigest.getInstance("MD5").digest(served).joinToString("") { "%02x".format(it) }
        assertEquals(md5, Uri.parse(url).getQueryParameter("gs_filename")!!.substringBefore('.'))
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
