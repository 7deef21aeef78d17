package com.quarera.android.googlephotos

import android.accounts.Account
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.zbn
import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.android.googlephotos.search.GooglePhotosSearchActivity
import com.quarera.android.googlephotos.suggestions.SuggestionManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.enums.APP
import com.quarera.pelredor.R
import com.quarera.pixel.tools.SharedPreferencesManager
import host.ShadowGoogleAuthUtil
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The Google Photos screens over the replacement server's Photos APIs, with a Google account
 * signed in (Play services' sign-in storage and token, as the host gives them).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleAuthUtil::class])
class GooglePhotosTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = TestServer.start()
        @AfterClass @JvmStatic fun stopServer() = TestServer.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        zbn.zbc(app).zbd()
        ShadowGoogleAuthUtil.tokens.clear()
        GooglePhotoService.clearInstance()
        GooglePhotosConnectManager.getAlbums().clear()
        GooglePhotosConnectManager.getSuggestions().clear()
        stopKoin()
    }

    private fun signIn(email: String) {
        val options = GooglePhotosConnectManager.getGoogleClient().apiOptions
        val scopes = options.scopeArray
        zbn.zbc(app).zbe(options, GoogleSignInAccount.fromAccountAndScopes(Account(email, "com.google"), scopes[0], *scopes.drop(1).toTypedArray()))
        ShadowGoogleAuthUtil.tokens[email] = "token-$email"
    }

    /** Runs the main looper until the condition holds (the work runs on background threads). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun networkBackLoadsTheAlbumsAndTheAlbumScreenShowsItsPhotos() {
        signIn("ann@example.com")
        GooglePhotoNetworkReceiver.getInstance().onReceive(app, Intent())
        waitFor { GooglePhotosConnectManager.getAlbums().size == 3 && GooglePhotosConnectManager.getAlbum("album-summer")?.photos?.size == 3 }

        assertEquals(listOf("Summer 2026", "Winter", ""), GooglePhotosConnectManager.getAlbums().map { it.title })
        val summer = GooglePhotosConnectManager.getAlbum("album-summer")!!
        // the video of the album is left out; the photos carry the server's images at their size
        assertEquals(listOf("gp-beach", "gp-dune", "gp-picnic"), summer.photos.map { ModelKt.getPhotoTitle(it).id })
        assertTrue(summer.photos[0].versionMax.url.endsWith("/gphotos/gp-beach=w4032-h3024"))

        val intent = Intent(app, GooglePhotosAlbumActivity::class.java).putExtra("ALBUM_ID", "album-summer").putExtra("ORIGIN_EXTRA", "home")
        val activity = Robolectric.buildActivity(GooglePhotosAlbumActivity::class.java, intent).setup().get()
        assertEquals("Summer 2026", activity.findViewById<TextView>(R.id.ablumTitleTextView).text.toString())
        // an empty title shows a fixed label
        val untitled = Robolectric.buildActivity(GooglePhotosAlbumActivity::class.java,
            Intent(intent).putExtra("ALBUM_ID", "album-empty")).setup().get()
        assertEquals("Untitled album", untitled.findViewById<TextView>(R.id.ablumTitleTextView).text.toString())
    }

    @Test
    fun anAlbumPageArrivingWhileTheAlbumsAreReadLeavesTheReadingWhole() {
        signIn("ann@example.com")
        GooglePhotoService.init("token")
        GooglePhotosConnectManager.getAlbums().add(GAlbumModel("Shown", "album-shown", null))
        // a screen reads the albums (the albums' row, the search hints) as the library's page arrives
        val reading = GooglePhotosConnectManager.getAlbums().iterator()
        assertEquals("Shown", reading.next().title)
        GooglePhotosConnectManager.updateGooglePhotoData()
        waitFor { GooglePhotosConnectManager.getAlbums().size == 4 }
        assertEquals(listOf("Shown", "Summer 2026", "Winter", ""), GooglePhotosConnectManager.getAlbums().map { it.title })
        assertEquals(emptyList<GAlbumModel>(), reading.asSequence().toList())
    }

    @Test
    fun aSuggestionPageArrivingWhileTheSuggestionsAreReadLeavesTheReadingWhole() {
        GooglePhotoService.init("token")
        GooglePhotosConnectManager.getSuggestions().add(GSuggestionModel("Shown", "sugg-shown", null))
        // a screen reads the suggestions (their row, their list) as the library's page arrives
        val reading = GooglePhotosConnectManager.getSuggestions().iterator()
        assertEquals("Shown", reading.next().title)
        GooglePhotosConnectManager.loadNextSuggestions()
        waitFor { GooglePhotosConnectManager.getSuggestions().size == 3 }
        assertEquals(listOf("Shown", "Best beach days", "Family moments"), GooglePhotosConnectManager.getSuggestions().map { it.title })
        assertEquals(emptyList<GSuggestionModel>(), reading.asSequence().toList())
    }

    @Test
    fun anAlbumTheLibraryDoesNotHaveClosesItsScreen() {
        val intent = Intent(app, GooglePhotosAlbumActivity::class.java).putExtra("ALBUM_ID", "album-none").putExtra("ORIGIN_EXTRA", "home")
        assertTrue(Robolectric.buildActivity(GooglePhotosAlbumActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun keywordSearchPagesThePhotosAndAnUnknownWordShowsTheEmptyView() {
        GooglePhotoService.init("token")
        val position = intArrayOf(0, 0)
        val search = Robolectric.buildActivity(GooglePhotosSearchActivity::class.java,
            Intent(app, GooglePhotosSearchActivity::class.java).putExtra("SEARCHBAR_POSITION_EXTRA", position).putExtra("KEYWORD_EXTRA", "beach")).setup().get()
        waitFor { search.photos.size == 2 }
        // three items are labelled beach; the video among them is dropped
        assertEquals(listOf("gp-beach", "gp-dune"), search.photos.map { ModelKt.getPhotoTitle(it).id })
        assertNull(search.nextPageToken)

        val none = Robolectric.buildActivity(GooglePhotosSearchActivity::class.java,
            Intent(app, GooglePhotosSearchActivity::class.java).putExtra("SEARCHBAR_POSITION_EXTRA", position).putExtra("KEYWORD_EXTRA", "volcano")).setup().get()
        waitFor { none.findViewById<android.view.View>(R.id.emptySearchView).visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.VISIBLE, none.findViewById<android.view.View>(R.id.emptySearchView).visibility)
        assertNull(none.keyword)
    }

    @Test
    fun aWordFindingOnlyAVideoAsksForItsPageOnce() {
        GooglePhotoService.init("token")
        // every Google Photos call is counted under the day
        val day = java.text.SimpleDateFormat("yyyy-MM-dd").format(Date())
        val before = SharedPreferencesManager.getIntProperty(day, 0)
        val search = Robolectric.buildActivity(GooglePhotosSearchActivity::class.java,
            Intent(app, GooglePhotosSearchActivity::class.java).putExtra("SEARCHBAR_POSITION_EXTRA", intArrayOf(0, 0)).putExtra("KEYWORD_EXTRA", "waves")).setup().get()
        waitFor { SharedPreferencesManager.getIntProperty(day, 0) > before }
        // the one item found, the video gp-waves, is left out: the list stays empty and asks for no page again
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(search.photos.isEmpty())
        assertEquals(before + 1, SharedPreferencesManager.getIntProperty(day, 0))
    }

    @Test
    fun aLatePageOfTheEarlierKeywordLeavesTheNewResults() {
        GooglePhotoService.init("token")
        val search = Robolectric.buildActivity(GooglePhotosSearchActivity::class.java,
            Intent(app, GooglePhotosSearchActivity::class.java).putExtra("SEARCHBAR_POSITION_EXTRA", intArrayOf(0, 0)).putExtra("KEYWORD_EXTRA", "beach")).setup().get()
        waitFor { search.photos.size == 2 }
        // the page of "family", searched before "beach", arrives last
        GooglePhotoService.getInstance().searchMedia("family", null, search)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("gp-beach", "gp-dune"), search.photos.map { ModelKt.getPhotoTitle(it).id })
    }

    @Test
    fun aPickedPhotoUploadsAsTheServersCopy() {
        signIn("ann@example.com")
        GooglePhotoNetworkReceiver.getInstance().onReceive(app, Intent())
        waitFor { GooglePhotosConnectManager.getAlbum("album-summer")?.photos?.size == 3 }
        System.setProperty("api.url", "http://127.0.0.1:${TestServer.server.port()}")
        try {
            // the work of UploadGaeService's job for the pick: the server keeps a copy of the Google photo
            val photo = GooglePhotosConnectManager.getAlbum("album-summer")!!.photos[0]
            val url = com.quarera.android.upload.UploadManager.uploadImage(com.quarera.common.datamodel.PrintItem(photo, "print_4x6", 1))
            assertTrue(url, url.matches(Regex("http://127\\.0\\.0\\.1:\\d+/image\\.jpg\\?gs_filename=persisted-\\d+\\.jpg")))
            assertTrue(java.net.URL(url).readBytes().isNotEmpty())
        } finally {
            System.clearProperty("api.url")
        }
    }

    @Test
    fun theAllPhotosAlbumIsTheWholeLibraryNewestFirst() {
        GooglePhotoService.init("token")
        var ids: List<String>? = null
        GooglePhotoService.getInstance().listMedia("0", object : GooglePhotoService.MediaListerListener {
            override fun onPageLoaded(mediaItems: ArrayList<GMediaItem>?, id: String?, nextPageToken: String?) { ids = mediaItems?.map { it.id } }
        })
        // the photos only (the video gp-waves is left out)
        assertEquals(listOf("gp-tree", "gp-snow", "gp-picnic", "gp-dune", "gp-beach"), ids)
    }

    @Test
    fun aCallWithoutTokenFailsAsUnauthenticated() {
        GooglePhotoService.init("")
        var failed = false
        var albums: ArrayList<GAlbum>? = arrayListOf()
        GooglePhotoService.getInstance().listAlbums(null, object : GooglePhotoService.AlbumListerListener {
            override fun onPageLoaded(list: ArrayList<GAlbum>?) { albums = list }
            override fun onNetworkError() { failed = true }
        })
        assertTrue(failed)
        assertNull(albums)
    }

    @Test
    fun aPhotoPickedInASuggestionIsKeptInTheAppsFile() {
        val photo = Photo(1000, "http://127.0.0.1/gphotos/gp-beach").apply { setAppId(APP.GOOGLE, "gp-beach") }
        SuggestionManager.addPhotoSelected(photo)
        // what the next start reads back
        val file = java.io.File(app.filesDir, "suggestionSelection")
        var kept: Any? = null
        waitFor {
            kept = runCatching { java.io.ObjectInputStream(file.inputStream()).use { it.readObject() } }.getOrNull()
            kept != null
        }
        assertEquals(setOf(photo), kept)
    }

    @Test
    fun aGooglePhotoTakenAMinuteAfterALocalOneIsMergedBeforeIt() {
        val local = Photo(1000, "local:///sdcard/DCIM/a.jpg").apply { setAppId(APP.LOCAL, "/sdcard/DCIM/a.jpg"); dateCreation = Date(1_703_936_000_000) }
        val google = Photo(1000, "http://127.0.0.1/b").apply { setAppId(APP.GOOGLE, "b"); dateCreation = Date(1_703_936_060_000) }
        assertEquals(listOf(google, local), MediaMergeManager.mergePhotos(listOf(google), listOf(local)))
    }
}
