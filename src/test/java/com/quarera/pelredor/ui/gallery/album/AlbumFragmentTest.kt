package com.quarera.pelredor.ui.gallery.album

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

/** The albums screen on the main screen: the device's albums (MediaStore's buckets) with their photo counts. */
@RunWith(RobolectricTestRunner::class)
class AlbumFragmentTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsTheDeviceAlbums() {
        Robolectric.setupContentProvider(TabGalleryFragmentTest.DevicePhotos::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = AlbumFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val recycler = fragment.binding.recycler
        fun rows() = (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
        var rounds = 0
        while (rows() != listOf("Camera (2)") && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        }
        // The photo with no size is no photo, so the album counts two.
        assertEquals(listOf("Camera (2)"), rows())
        assertEquals("Albums", activity.title.toString())
    }
}
