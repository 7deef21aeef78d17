package com.quarera.android.homescreen.thread

import android.os.Looper
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.feed.ui.FeedFragment
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/** The drawer's Feed ("The Thread"): its feed fragment loads the tips, the (unnamed) profile and the polls, then shows its cards. */
@RunWith(AndroidJUnit4::class)
class ThreadActivityTest {
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer.start(0)
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        server.stop()
        stopKoin()
    }

    @Test
    fun theFeedShowsItsCardsOnceThePollsAreLoaded() {
        val activity = Robolectric.buildActivity(ThreadActivity::class.java).setup().get()
        val feed = activity.supportFragmentManager.findFragmentById(R.id.feed_fragment) as FeedFragment
        val refresh = feed.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        var rounds = 0
        while (refresh.isRefreshing && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertFalse(refresh.isRefreshing)
        assertEquals(View.VISIBLE, feed.requireView().findViewById<View>(R.id.communityLayout).visibility)
    }
}
