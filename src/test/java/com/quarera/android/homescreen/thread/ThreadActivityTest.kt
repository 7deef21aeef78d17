package com.quarera.android.homescreen.thread

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.feed.api.FeedService
import com.quarera.android.feed.ui.FeedFragment
import com.quarera.conf.RemoteConfigManager
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.server.ReplacementServer

/** The drawer's Feed ("The Thread"): its feed fragment loads the tips, the (unnamed) profile and the polls, then shows its cards. */
@RunWith(AndroidJUnit4::class)
class ThreadActivityTest {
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

    /** The Thread once its feed fragment has loaded (its spinner stopped), laid out. */
    private fun loadedFeed(): View {
        val activity = Robolectric.buildActivity(ThreadActivity::class.java).setup().get()
        val feed = activity.supportFragmentManager.findFragmentById(R.id.feed_fragment) as FeedFragment
        val refresh = feed.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        var rounds = 0
        while (refresh.isRefreshing && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertFalse(refresh.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return feed.requireView()
    }

    @Test
    fun theFeedShowsItsCardsOnceThePollsAreLoaded() {
        assertEquals(View.VISIBLE, loadedFeed().findViewById<View>(R.id.communityLayout).visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h6000dp")
    fun theTipsAndThePollsAnswersAreAllListed() {
        val feed = loadedFeed()
        for (id in listOf(R.id.tipsRecyclerView, R.id.pollRecyclerView)) {
            val list = feed.findViewById<RecyclerView>(id)
            assertTrue(list.adapter!!.itemCount >= 2)
            assertEquals(list.adapter!!.itemCount, list.childCount)
        }
    }

    @Test
    fun theBestSellerOfTheServersSettingsShowsItsPicture() {
        // what the legacy home loads at its start
        RemoteConfigManager.downloadRemoteConfig()
        try {
            val feed = loadedFeed()
            assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.bestsellerLayout).visibility)
            assertTrue(feed.findViewById<View>(R.id.bestsellerImageView) is ImageView)
        } finally {
            RemoteConfigManager.resetSavedRemoteConfig()
        }
    }
}
