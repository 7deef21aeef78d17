package com.quarera.android.debugtools

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The legacy debug tools: the A/B page lists each A/B test with its state. */
@RunWith(AndroidJUnit4::class)
class DebugActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (k in 0 until view.childCount) texts(view.getChildAt(k), out)
        return out
    }

    @Test
    fun theAbPageListsTheAbTests() {
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(texts(activity.window.decorView).contains("android_google_photos_wave_1"))
    }
}
