package com.quarera.android.ui

import android.Manifest
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.cart.CartActivity_
import com.quarera.android.creations.Creation
import com.quarera.android.homescreen.HomeScreenCartView
import com.quarera.android.homescreen.photolist.bannerabtest.PhotoListFragmentBanner
import com.quarera.android.homescreen.photolist.bannerabtest.b.CreativesPreviewLayout
import com.quarera.android.tools.Cart
import com.quarera.chroma.tools.MediaManager
import com.quarera.pelredor.R
import host.DeviceMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(AndroidJUnit4::class)
class SplashScreenTest {

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("api.url")
        DeviceMedia.rows.clear()
        MediaManager.invalidateCache()
        Cart.clear()
    }

    private fun find(view: View, type: Class<out View>): View? {
        if (type.isInstance(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun withoutGooglePhotosTheHomeShowsTheCreationsBannerAboveThePhotos() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // No server answers (a free port): a replacement server running on this machine must not
        // hand the home its own remote config.
        System.setProperty("api.url", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })

        val activity = Robolectric.buildActivity(SplashScreen::class.java).setup().get()

        assertTrue(activity.photoListFragement is PhotoListFragmentBanner)
        val banner = find(activity.findViewById(R.id.photoList), CreativesPreviewLayout::class.java)!!
        // the title comes from the bundled remote config
        assertEquals("Creations", banner.findViewById<TextView>(R.id.title).text.toString())
        val row = banner.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0)
        assertEquals(Creation.getCreations()[0].title, row.findViewById<TextView>(R.id.creation_title).text.toString())
    }

    /** The home started with a device photo modified at each time given, its list once it holds [items] rows. */
    private fun homeWithPhotos(items: Int, vararg modified: Long): Pair<SplashScreen, RecyclerView> {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        System.setProperty("api.url", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        for (time in modified) {
            val file = File.createTempFile("photo", ".png").apply { deleteOnExit() }
            ImageIO.write(BufferedImage(1800, 1200, BufferedImage.TYPE_INT_RGB), "png", file)
            file.setLastModified(time)
            DeviceMedia.addFile(file.path)
        }
        MediaManager.invalidateCache()

        val activity = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val list = find(activity.findViewById(R.id.photoList), RecyclerView::class.java) as RecyclerView
        val end = System.currentTimeMillis() + 20_000
        while (list.adapter!!.itemCount < items && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return activity to list
    }

    @Test
    @Config(qualifiers = "w360dp-h6000dp")
    fun theHomeListsThePhotosOfEachDay() {
        // a photo of the device on each of two days: the banner, then each day's header and its photos' row
        val (_, list) = homeWithPhotos(5, *(14..15).map { java.time.Instant.parse("2026-12-${it}T12:00:00Z").toEpochMilli() }.toLongArray())
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(5, list.childCount)
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    fun aPhotoTappedShowsTheCartCardWhoseCartOpensTheCart() {
        // the banner, the day's header and its photo's row
        val (activity, list) = homeWithPhotos(3, System.currentTimeMillis())
        list.getChildAt(2).findViewById<View>(R.id.img_1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

        val card = find(activity.window.decorView, HomeScreenCartView::class.java)!!
        assertEquals(View.VISIBLE, card.visibility)
        // the card opens below the list, which stays
        assertTrue(card.height in 1 until list.height)
        assertEquals("1 photo selected", card.findViewById<TextView>(R.id.qtyText).text.toString())
        card.findViewById<View>(R.id.cartButton).performClick()
        assertEquals(CartActivity_::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theNextScreenOfItsIntentIsStartedOnlyWhenTheAppsOwnLinksNameIt() {
        System.setProperty("api.url", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        val done = java.util.concurrent.CountDownLatch(1)
        val tree = object : timber.log.Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("MainActivity thread done")) done.countDown()
            }
        }
        timber.log.Timber.plant(tree)
        try {
            val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), SplashScreen::class.java)
                .putExtra("nextActivity", PreferencesActivity_::class.java.name)
            val activity = Robolectric.buildActivity(SplashScreen::class.java, intent).setup().get()
            assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS))
            val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
            assertFalse(PreferencesActivity_::class.java.name in started)
        } finally {
            timber.log.Timber.uproot(tree)
        }
    }
}
