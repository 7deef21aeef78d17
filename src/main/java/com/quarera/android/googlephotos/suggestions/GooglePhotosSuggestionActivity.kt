/*
 * Shows the photos of one Google Photos suggestion, identified by an id carried in the launching
 * intent, and records which photos the user selects. onCreate reads the id. afterContentView looks
 * the suggestion up in GooglePhotosConnectManager and either sets up the toolbar and photo list or
 * closes the screen. The list pages through the GooglePhotosLoader callbacks, which delegate to
 * GooglePhotosConnectManager with this activity as listener. Its update callback then redraws the
 * list on the UI thread from the manager's current copy of the suggestion. Selected photos go to
 * SuggestionManager so a later order can be matched against them.
 */
package com.quarera.android.googlephotos.suggestions

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.quarera.android.googlephotos.GSuggestionModel
import com.quarera.android.googlephotos.GooglePhotosAnalytics
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.GooglePhotosListView
import com.quarera.android.tools.DialogManager
import com.quarera.android.ui.AbstractPhotoAlbumActivity
import com.quarera.android.ui.adapters.PhotoArrayRatioOneTapAdapter
import com.quarera.android.ui.albums.CustomAlbumToolbar
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
import timber.log.Timber
class GooglePhotosSuggestionActivity : AbstractPhotoAlbumActivity(), GooglePhotosListView.GooglePhotosLoader, GooglePhotosConnectManager.GooglePhotoSuggestionUpdatedListener, PhotoArrayRatioOneTapAdapter.PhotoSelectedListener {

    companion object {
        private const val SUGGESTION_ID_EXTRA = "SUGGESTION_ID"
        private const val ORIGIN_EXTRA = "ORIGIN_EXTRA"

        /**
         * Only the id and origin travel in the intent; the activity re-reads the suggestion from
         * GooglePhotosConnectManager, so it must still be held there when the screen opens.
         */
        @JvmStatic
        fun start(activity: Activity, suggestion: GSuggestionModel, origin: String) {
            val intent = Intent(activity, GooglePhotosSuggestionActivity::class.java)
            intent.putExtra(SUGGESTION_ID_EXTRA, suggestion.id)
            intent.putExtra(ORIGIN_EXTRA, origin)
            activity.startActivity(intent)
        }
    }

    private lateinit var suggestionId: String

    /**
     * Re-reads the suggestion on every refresh; if it is gone or has no photos, the list keeps
     * what it already shows. More pages are signalled whenever a next page token exists.
     */
    private fun refreshSuggestion() {
        val suggestion = GooglePhotosConnectManager.getSuggestion(suggestionId)
        if (suggestion != null) {
            val photos = suggestion.photos
            if (photos.isNotEmpty()) {
                findViewById<GooglePhotosListView>(R.id.photolist).refreshPhotos(photos, suggestion.nextPageToken != null)
            }
        }
    }

    private fun setUpActionBar(suggestion: GSuggestionModel) {
        setSupportActionBar(findViewById<CustomAlbumToolbar>(R.id.toolbar))
        val title = suggestion.title
        // The origin is only passed to analytics.
        val origin = intent.getStringExtra(ORIGIN_EXTRA)
        GooglePhotosAnalytics.trackGooglePhotoSuggestionOpened(title, origin)

        // the suggestion with id "0" is shown without a title
        if (suggestionId == "0") {
            findViewById<TextView>(R.id.ablumTitleTextView).visibility = View.GONE
        } else {
            // Titles that are empty or whitespace only get a fixed placeholder.
            findViewById<TextView>(R.id.ablumTitleTextView).text = if (title.isBlank()) "Untitled album" else title
        }
        findViewById<CustomAlbumToolbar>(R.id.toolbar).setActivity(this)
        findViewById<CustomAlbumToolbar>(R.id.toolbar).setAction(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<CustomAlbumToolbar>(R.id.toolbar).bringToFront()
        // View elevation is only available from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                    // Elevation follows how far the app bar has scrolled, capped at 4dp in pixels;
                    // e.g. with density 2 the cap is 8px, so offset -3 gives 3px and offset -20
                    // gives 8px.
                    findViewById<CustomAlbumToolbar>(R.id.toolbar).elevation = Math.min(4 * resources.displayMetrics.density, (-offset).toFloat())
                }
            })
        }
    }

    override fun afterContentView() {
        super.afterContentView()
        val suggestion = GooglePhotosConnectManager.getSuggestion(suggestionId)
        if (suggestion == null) {
            Timber.w("null suggestion")
            finish()
        } else {
            setUpActionBar(suggestion)
            // The same "more pages" rule as refreshSuggestion applies, and this activity serves as
            // several of the list's listeners; headers are turned off.
            findViewById<GooglePhotosListView>(R.id.photolist).init(suggestion.photos, suggestion.nextPageToken != null, this, this, false, this, showHeaders = false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // suggestionId is lateinit, so every method reading it must run after this assignment.
        suggestionId = intent.getStringExtra(SUGGESTION_ID_EXTRA)
    }

    /**
     * The update may arrive off the main thread, and refreshSuggestion touches views, so it is
     * posted to the UI thread.
     */
    override fun onSuggestionUpdated() {
        runOnUiThread { this.refreshSuggestion() }
    }

    override fun loadFirstPage() {
        GooglePhotosConnectManager.loadSuggestionFirstPage(suggestionId, this)
    }

    override fun loadNext() {
        GooglePhotosConnectManager.updateSuggestionMedia(suggestionId, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_google_photos_album
    }

    override fun showResolutionWarning(selectedPhotoSize: Int, action: SingleButtonCallback) {
        DialogManager.showActionResolutionWarningDialog(this, selectedPhotoSize, action)
    }

    override fun onRefresh() {
        refreshSuggestion()
    }

    override fun onRefreshSelection() {
        findViewById<GooglePhotosListView>(R.id.photolist).onRefreshSelection()
    }

    /**
     * Every selection event is tracked, but only non-null photos are stored.
     */
    override fun onPhotoSelected(photo: Photo?) {
        SuggestionAnalytics.trackPhotoSelected()
        if (photo != null) {
            SuggestionManager.addPhotoSelected(photo)
        }
    }

}
