package com.quarera.pelredor.ui.gallery.photos

import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import com.quarera.pelredor.ui.gallery.TabGalleryFragmentTest
import com.quarera.pelredor.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The photo gallery on the main screen: the device's photos, newest first; a tapped one is selected. */
@RunWith(RobolectricTestRunner::class)
class GalleryFragmentTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsTheDevicePhotosAndSelectsATappedOne() {
        Robolectric.setupContentProvider(TabGalleryFragmentTest.DevicePhotos::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = GalleryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val recycler = fragment.getBinding().recyclerView
        fun rows() = (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
        fun awaitRows(expected: List<String>) {
            var rounds = 0
            while (rows() != expected && rounds++ < 500) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
                recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
            }
            assertEquals(expected, rows())
        }
        // The photo with no size is no photo.
        awaitRows(listOf("garden.jpg", "beach.jpg"))
        recycler.getChildAt(1).performClick()
        awaitRows(listOf("garden.jpg", "beach.jpg, selected"))
    }
}
