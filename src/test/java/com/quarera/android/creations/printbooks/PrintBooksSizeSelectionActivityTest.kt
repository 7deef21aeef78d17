package com.quarera.android.creations.printbooks

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PrintBooksSizeSelectionActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun the4x4FormatShowsItsWordAndOpensThePickerForThe4x4Book() {
        // as the creations list opens it (Creation.PRINT_BOOKS)
        val intent = Intent(ApplicationProvider.getApplicationContext(), PrintBooksSizeSelectionActivity::class.java)
        val activity = Robolectric.buildActivity(PrintBooksSizeSelectionActivity::class.java, intent).setup().get()

        fun find(view: View): View? = when {
            view.visibility == View.VISIBLE && view is TextView && view.text.toString() == "4x4" -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val format4x4 = find(activity.window.decorView)
        assertNotNull("no visible \"4x4\" on the format screen", format4x4)
        format4x4!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PrintBooksPhotoPickerActivity::class.java.name, started.component!!.className)
        assertEquals("book_4x4", started.getStringExtra("productIdExtra"))
        assertEquals(4f, started.getFloatExtra("ratioWidthExtra", 0f))
        assertEquals(4f, started.getFloatExtra("ratioHeightExtra", 0f))
    }
}
