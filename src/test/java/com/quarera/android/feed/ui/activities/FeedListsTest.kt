package com.quarera.android.feed.ui.activities

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.feed.api.FeedService
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.server.ReplacementServer

/** The feed's screens list every publication the server gives them (two tips, two inspirations), on a tall screen. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h6000dp")
class FeedListsTest {
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer.start(0)
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
        FeedService.init()
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        server.stop()
        stopKoin()
    }

    /** The screen's list once it holds two publications or more, laid out. */
    private fun loadedList(screen: Class<out Activity>): RecyclerView {
        val list = Robolectric.buildActivity(screen).setup().get().findViewById<RecyclerView>(R.id.recyclerview)
        val end = System.currentTimeMillis() + 20_000
        while (list.adapter!!.itemCount < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertTrue(list.adapter!!.itemCount >= 2)
        return list
    }

    @Test
    fun theTipsAreAllListed() {
        val list = loadedList(TipsActivity::class.java)
        assertEquals(list.adapter!!.itemCount, list.childCount)
    }

    @Test
    fun theInspirationsAreAllListed() {
        val list = loadedList(InspirationsActivity::class.java)
        assertEquals(list.adapter!!.itemCount, list.childCount)
    }
}
