package com.quarera.pelredor.ui.gallery.album

import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.core.os.bundleOf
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

/** An album's details on the main screen: only the photos of that album (its bucket). */
@RunWith(RobolectricTestRunner::class)
class AlbumDetailsFragmentTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsThePhotosOfItsAlbum() {
        Robolectric.setupContentProvider(TabGalleryFragmentTest.DevicePhotos::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = AlbumDetailsFragment().apply {
            arguments = bundleOf(AlbumDetailsFragment.BUCKET_ID to "camera", AlbumDetailsFragment.ALBUM_NAME to "Camera")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val recycler = fragment.binding.recycler
        fun rows() = (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
        var rounds = 0
        while (rows().isEmpty() && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        }
        assertEquals(listOf("garden.jpg", "beach.jpg"), rows())
    }
}
