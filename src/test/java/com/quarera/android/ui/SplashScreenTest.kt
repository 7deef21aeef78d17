package com.quarera.android.ui

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.creations.Creation
import com.quarera.android.homescreen.photolist.bannerabtest.PhotoListFragmentBanner
import com.quarera.android.homescreen.photolist.bannerabtest.b.CreativesPreviewLayout
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SplashScreenTest {

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("api.url")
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
}
