/*
 * Shows one album's photos in a GooglePhotosListView, looking the album up by id in
 * GooglePhotosConnectManager. start puts the album id and origin into the intent, and onCreate
 * reads the id back. afterContentView then sets up the toolbar and fills the list, or finishes
 * when the album cannot be found. The list calls loadFirstPage and loadNext, which ask the connect
 * manager to fetch pages with this activity as listener. onAlbumUpdated then re-reads the album on
 * the UI thread and hands the new photos to the list.
 */
package com.quarera.android.googlephotos

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.google.android.material.appbar.AppBarLayout
import com.quarera.android.tools.DialogManager
import com.quarera.android.ui.AbstractPhotoAlbumActivity
import android.widget.TextView
import com.quarera.pelredor.R
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
import timber.log.Timber
import kotlin.math.min

class GooglePhotosAlbumActivity : AbstractPhotoAlbumActivity(), GooglePhotosListView.GooglePhotosLoader, GooglePhotosConnectManager.GooglePhotoAlbumUpdatedListener {

    override fun getLayoutId() = R.layout.activity_google_photos_album

    companion object {
        private const val ALBUM_ID_EXTRA = "ALBUM_ID"
        private const val ORIGIN_EXTRA = "ORIGIN_EXTRA"

        @JvmStatic
        fun start(activity: Activity, album: GAlbumModel, origin: String) {
            Intent(activity, GooglePhotosAlbumActivity::class.java).also { intent ->
                intent.putExtra(ALBUM_ID_EXTRA, album.id)
                intent.putExtra(ORIGIN_EXTRA, origin)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Read from the intent in onCreate; every lookup, refresh and page request uses it, so it must
     * be set before any of them runs.
     */
    private lateinit var albumId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumId = intent.getStringExtra(ALBUM_ID_EXTRA)
    }

    private fun refreshAlbum() {
        val album = GooglePhotosConnectManager.getAlbum(albumId)
        // Nothing is refreshed when the album or its photo list is missing or empty, so the list
        // keeps what it already shows; the flag passed is true while a next page token exists.
        album?.photos?.also { photos ->
            if (photos.isNotEmpty()) {
                findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photolist).refreshPhotos(photos, album.nextPageToken != null)
            }
        }
    }

    private fun setUpActionBar(googleAlbum: GAlbumModel) {
        setSupportActionBar(findViewById<com.quarera.android.ui.albums.CustomAlbumToolbar>(R.id.toolbar))
        val albumTtitle = googleAlbum.title
        val origin = intent.getStringExtra(ORIGIN_EXTRA)
        GooglePhotosAnalytics.trackGooglePhotoAlbumOpened(albumTtitle, origin)
        // the album with id "0" is shown without a title
        if (albumId == "0") {
            findViewById<TextView>(R.id.ablumTitleTextView).visibility = View.GONE
        } else {
            // A blank title is replaced by a fixed fallback text.
            findViewById<TextView>(R.id.ablumTitleTextView).text = if (albumTtitle.isBlank()) "Untitled album" else albumTtitle
        }
        findViewById<com.quarera.android.ui.albums.CustomAlbumToolbar>(R.id.toolbar).setActivity(this)
        findViewById<com.quarera.android.ui.albums.CustomAlbumToolbar>(R.id.toolbar).setAction(View.OnClickListener { view: View? -> finish() })
        findViewById<com.quarera.android.ui.albums.CustomAlbumToolbar>(R.id.toolbar).bringToFront()
        // View elevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // Elevation follows how far the app bar has scrolled, capped at 4dp: at
                    // density 2, offset -3 gives 3px, and from offset -8 onward it stays at 8px.
                    findViewById<com.quarera.android.ui.albums.CustomAlbumToolbar>(R.id.toolbar).elevation = min((4 * resources.displayMetrics.density), (-verticalOffset).toFloat())
                }
            })
        }
    }

    override fun afterContentView() {
        super.afterContentView()
        GooglePhotosConnectManager.getAlbum(albumId).also { album ->
            if (album == null) {
                Timber.w("null album")
                finish()
            } else {
                setUpActionBar(album)
                // The list starts from the photos already cached for the album, and the flag tells
                // it whether a next page token exists.
                findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photolist).init(album.photos, album.nextPageToken != null, this, this, false)
            }
        }
    }

    override fun onRefresh() {
        refreshAlbum()
    }

    override fun onRefreshSelection() {
        findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photolist).onRefreshSelection()
    }

    override fun showResolutionWarning(resolutionValue: Int, callback: SingleButtonCallback) {
        DialogManager.showActionResolutionWarningDialog(this, resolutionValue, callback)
    }

    override fun loadFirstPage() {
        // Requests the album's first page; onAlbumUpdated is called back with this activity as
        // listener.
        GooglePhotosConnectManager.loadAlbumFirstPage(albumId, this)
    }

    override fun loadNext() {
        // Requests the following page of the same album through the same listener path.
        GooglePhotosConnectManager.updateMedia(albumId, this)
    }

    /**
     * The connect manager may call this off the main thread, so the view refresh is posted to the
     * UI thread.
     */
    override fun onAlbumUpdated() {
        runOnUiThread { refreshAlbum() }
    }
}
