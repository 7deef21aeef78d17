package com.quarera.android.creations.overlays

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.common.datamodel.Photo
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class OverlaysActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun opensWithTheSheetExpandedOnTheCelebrations() {
        val photo = Photo().apply { addVersion(1200, 800, "local:///sdcard/p1.jpg") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), OverlaysActivity::class.java)
            .putExtra("PHOTO_EXTRA", photo)
            .putExtra("PRINT_PRODUCT_EXTRA", PrintProductManager.get("print_4x6"))
        val activity = Robolectric.buildActivity(OverlaysActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // the sheet starts collapsed to its arrow and animates open
        assertTrue(activity.isBottomLayoutExpended)
        assertTrue(activity.findViewById<RecyclerView>(R.id.categoriesRecylerView).adapter!!.itemCount > 0)
    }
}
