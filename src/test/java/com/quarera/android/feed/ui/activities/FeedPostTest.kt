package com.quarera.android.feed.ui.activities

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.feed.api.FeedManager
import com.quarera.android.feed.api.FeedPublication
import com.quarera.android.feed.api.FeedService
import com.quarera.android.feed.api.ProfileManager
import com.quarera.android.feed.api.UploadingPublication
import com.quarera.common.datamodel.Photo
import com.quarera.common.enums.APP
import com.quarera.pixel.tools.SharedPreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A post from the community screen's result (PostCreationActivity's photo and text): its photo uploaded, then published. */
@RunWith(AndroidJUnit4::class)
class FeedPostTest {
    private lateinit var server: ReplacementServer

    @Suppress("UNCHECKED_CAST")
    private val community get() = FeedManager.communityPublicationsList as MutableList<FeedPublication>

    @Before
    fun setUp() {
        server = ReplacementServer.start(0)
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
        FeedService.init()
    }

    @After
    fun tearDown() {
        community.clear()
        SharedPreferencesManager.setStringProperty(ProfileManager.FEED_USER_NAME_KEY, null)
        ProfileManager.loadProfile(null)
        System.clearProperty("api.url")
        server.stop()
        stopKoin()
    }

    @Test
    fun aPostShowsAsUploadingThenAsTheServersPublication() {
        SharedPreferencesManager.setStringProperty(ProfileManager.FEED_USER_NAME_KEY, "Ann")
        ProfileManager.loadProfile(null)
        val file = File.createTempFile("post", ".jpg").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file)
        val photo = Photo(1000, "local://" + file.path).apply { setAppId(APP.LOCAL, file.path) }

        FeedManager.postPublication(photo, "Fresh prints")
        assertTrue(community[0] is UploadingPublication)
        val end = System.currentTimeMillis() + 20_000
        while (community[0] is UploadingPublication && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val posted = community[0]
        assertEquals(listOf("Ann", "Fresh prints"), listOf(posted.username, posted.description))
        assertTrue(posted.mediaUrls[0], posted.mediaUrls[0].contains("/image.jpg?gs_bucket=uploads&gs_filename="))
        // the community screen's listing (the server's user posts) holds it, newest first
        var listed: List<FeedPublication>? = null
        FeedService.getInstance().listCommunityPublications(object : FeedService.PublicationsListerListener {
            override fun onPageLoaded(publications: List<FeedPublication>, nextCursor: String?) { listed = publications }
            override fun onErrorLoading() {}
        })
        assertEquals(posted.id, listed!![0].id)
    }

    @Test
    fun aPageTheServerRefusesEndsTheLoadingWithAnError() {
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}/missing/")
        FeedService.init()
        var failed = false
        FeedService.getInstance().listCommunityPublications(object : FeedService.PublicationsListerListener {
            override fun onPageLoaded(publications: List<FeedPublication>, nextCursor: String?) {}
            override fun onErrorLoading() { failed = true }
        })
        assertTrue(failed)
    }
}
